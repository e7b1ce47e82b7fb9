package com.calsazo.education;

/**
 * The kind of one explanation the page listed: 1 audio, 2 whiteboard.
 */
final class AudioTypeInfo {
    int type;
}
