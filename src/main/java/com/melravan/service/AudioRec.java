package com.melravan.service;

/**
 * One entry of an audio service's queue; each handler message takes one.
 */
final class AudioRec {
}
