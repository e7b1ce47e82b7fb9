package com.melravan.service;

/**
 * One entry of a reading service's queue; each handler message takes one.
 */
public final class FileToRead {
}
