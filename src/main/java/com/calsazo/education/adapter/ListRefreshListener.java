package com.calsazo.education.adapter;

import android.widget.ImageView;

/**
 * The view of one CircleImageAdapter cell, kept as the cell's tag.
 */
final class ListRefreshListener {
    ImageView imageView;
}
