/*
 * Hosts MultiImageSelectorFragment and returns the chosen paths. onCreate reads the intent options
 * (max count 9, mode 1, camera and text shown by default), seeds the selection from default_list
 * in mode 1, and passes all of them to the fragment in a bundle. The fragment reports back through
 * ImageSelectListener. A single pick or a camera shot returns the list as select_result with
 * RESULT_OK and finishes, while onImageAdded only accumulates paths without duplicates.
 */
package me.nereo.imagechoose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cc.senior.oe.st.edy.R;

import java.io.File;
import java.util.ArrayList;

import song.image.crop.CropHelper;

/**
 * 图片选择Activity
 */
public class MultiImageSelectorActivity extends FragmentActivity implements ImageSelectListener {

    // 结果数据
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    
    /**
     * Only forwarded to the fragment; this activity does not check it itself.
     */
    private int maxSelectCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化ui
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_activity_default);
        CropHelper.setup(this);

        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        int mode = intent.getIntExtra("select_count_mode", 1);
        boolean isShow = intent.getBooleanExtra("show_camera", true);
        boolean isTextVisible = intent.getBooleanExtra("show_text", true);
        // Preselected paths are read only in mode 1; other modes start with an empty list.
        if(mode == 1 && intent.hasExtra("default_list")) {
            selectedPaths =  intent.getStringArrayListExtra("default_list");
        }
        
        Bundle bundle = new Bundle();
        bundle.putInt("max_select_count", maxSelectCount);
        bundle.putInt("select_count_mode", mode);
        bundle.putBoolean("show_camera", isShow);
        bundle.putBoolean("show_text", isTextVisible);
        bundle.putStringArrayList("default_result", selectedPaths);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.image_grid, Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), bundle))
                .commit();
        
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.tv_cancel_select_pic).setOnClickListener(new CancelClickListener(this));
        
    }
    

    @Override
    public final void onSingleImageSelected(String path) {
        Intent data = new Intent();
        // The picked path is appended to any preselected ones, with no duplicate check as in
        // onImageAdded.
        selectedPaths.add(path);
        data.putStringArrayListExtra("select_result", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public final void onImageAdded(String path) {
        if(!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
    }

    @Override
    public final void onCameraImageTaken(File file) {
        // A null file leaves the activity open with no result set.
        if(file  != null) {
            Intent data = new Intent();
            selectedPaths.add(file.getAbsolutePath());
            data.putStringArrayListExtra("select_result", selectedPaths);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
