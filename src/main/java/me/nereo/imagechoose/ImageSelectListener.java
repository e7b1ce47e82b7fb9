package me.nereo.imagechoose;

import java.io.File;

/**
 * What MultiImageSelectorFragment tells its activity.
 */
public interface ImageSelectListener {

    /** One picture was tapped. */
    void onSingleImageSelected(String path);

    void onImageAdded(String path);

    /** The camera took a picture into file. */
    void onCameraImageTaken(File file);
}
