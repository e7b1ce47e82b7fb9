/*
 * Lists the device's pictures from the media store, newest first, in a grid of square cells, and
 * groups them by the name of their parent folder for a popup list that narrows the grid. A
 * CursorLoader started in onActivityCreated feeds onLoadFinished, which rebuilds the folder
 * adapter's two parallel lists (index 0 holds every picture) and gives the full list to the image
 * adapter. A tap on a picture cell goes to the host activity through ImageSelectListener after a
 * count check. A tap on the camera cell starts the system camera, which writes into a file in the
 * app's external pictures directory, and onActivityResult reports that file back.
 */
package me.nereo.imagechoose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片选择: the device's pictures, newest first, in a grid that can be narrowed to one folder.
 * Arguments: max_select_count, select_count_mode (0 single, 1 added to default_result),
 * show_camera, show_text, default_result. A tap on a picture goes to the activity
 * (ImageSelectListener.onSingleImageSelected); the first cell, when shown, takes a photo.
 */
public class MultiImageSelectorFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id of the one loader this fragment starts; onCreateLoader ignores the id it is given, so the
     * same query runs whatever the id.
     */
    private static final int LOADER_ALL = 0;
    /**
     * Lets onActivityResult tell the camera's result apart from any other result delivered to this
     * fragment.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * onLoadFinished reads only DATA; DATE_ADDED is the column the query sorts on.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED
    };

    FolderPopupWindow folderPopupWindow;
    int popupWidth;
    int popupHeight;
    View popupAnchorView;
    /**
     * Hidden whenever the folder popup is dismissed, by the listener set in createFolderPopup.
     */
    View popupOverlay;
    GridView gridView;
    /**
     * Both adapters are created once per fragment and refilled in place, so the grid and every
     * popup built later share the same adapter objects across reloads.
     */
    final FolderAdapter folderAdapter = new FolderAdapter();
    final ImageAdapter imageAdapter = new ImageAdapter();

    private ImageSelectListener listener;
    private TextView folderButton;
    private int maxCount;
    private int mode;
    private boolean showCamera;
    private ArrayList<String> defaultResult;
    /**
     * Destination of the latest camera request; it is not written to any saved state here, so it
     * is null if the fragment was recreated before the result arrived.
     */
    private File cameraFile;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement ImageSelectListener fails here with a
        // ClassCastException, at attach time rather than on the first tap.
        listener = (ImageSelectListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.choose_fragment, container, false);
        // Missing arguments fall back to an empty Bundle, so each read below gets its default: a
        // limit of 9, mode 1, and both the camera cell and the hint shown.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        maxCount = args.getInt("max_select_count", 9);
        mode = args.getInt("select_count_mode", 1);
        showCamera = args.getBoolean("show_camera", true);
        defaultResult = args.getStringArrayList("default_result");
        // After this block defaultResult is never null, so selectImage can call size() on it
        // without a check.
        if (defaultResult == null) {
            defaultResult = new ArrayList<String>();
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        popupWidth = metrics.widthPixels;
        // Width is the full screen and height is five eighths of it; on a 1080 by 1920 screen,
        // 1920 * 5 = 9600 and 9600 / 8 = 1200, giving 1080 by 1200 pixels. Multiplying before
        // dividing keeps the integer result exact.
        popupHeight = metrics.heightPixels * 5 / 8;
        popupAnchorView = root.findViewById(R.id.footer);
        popupOverlay = root.findViewById(R.id.popup_overlay);
        folderButton = (TextView) root.findViewById(R.id.category_btn);
        // Starts on the all-pictures label, which matches index 0, the folder onLoadFinished
        // selects.
        folderButton.setText("所有图片");
        folderButton.setOnClickListener(new FolderButtonClickListener(this));
        TextView hint = (TextView) root.findViewById(R.id.tv_select_hint);
        hint.setVisibility(args.getBoolean("show_text", true) ? View.VISIBLE : View.GONE);

        gridView = (GridView) root.findViewById(R.id.grid);
        gridView.setAdapter(imageAdapter);
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera only while the camera cell is on, and getItem shifts
                // the other positions to match. Asking the adapter keeps taps right whether or not
                // the camera cell is shown.
                if (imageAdapter.isCamera(position)) {
                    openCamera();
                } else {
                    selectImage((String) imageAdapter.getItem(position));
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started only after the views exist, because onLoadFinished writes into both adapters and
        // the grid bound to them. If a loader with this id already exists, initLoader reuses it.
        getLoaderManager().initLoader(LOADER_ALL, null, this);
    }

    private void selectImage(String path) {
        // In the adding mode the pictures already chosen count against the limit.
        if (mode == 1 && defaultResult.size() >= maxCount) {
            ToastUtil.show(getActivity(), "最多选择" + maxCount + "张图片");
            return;
        }
        // In mode 0 the limit check is skipped. The path goes to the activity and is not added to
        // defaultResult here.
        listener.onSingleImageSelected(path);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture; the user gets
        // a toast and no file is created.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            ToastUtil.show(getActivity(), "没有系统相机");
            return;
        }
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The name is the current time in milliseconds, in the form IMG_<milliseconds>.jpg, inside
        // the app's own external pictures directory.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        // Starting from the fragment routes the result back to this fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // Success needs RESULT_OK and also a real file at the path, so an OK with nothing
            // written is treated as a failure. The null check covers a fragment that lost the
            // field.
            if (resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.isFile()) {
                listener.onCameraImageTaken(cameraFile);
            } else if (cameraFile != null) {
                // A cancelled or failed shot removes the file so no empty picture is left behind;
                // the boolean that delete returns is ignored.
                cameraFile.delete();
            }
        }
    }

    /** Builds the folder list popup, width by height pixels, over the footer. */
    void createFolderPopup(int width, int height) {
        // Each call builds a new popup around the shared folderAdapter, so the list shows the
        // latest load without copying it.
        folderPopupWindow = new FolderPopupWindow(getActivity(), width, height);
        folderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup, whether a row tap, a touch outside or back, runs
                // this listener, so the overlay is hidden in one place.
                popupOverlay.setVisibility(View.GONE);
            }
        });
        folderPopupWindow.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a row marks it, puts the folder name on the button and refills the grid
                // with that folder's paths. The camera cell returns only for index 0; tapping the
                // third row, for example, shows that folder with no camera cell.
                folderAdapter.selectIndex = position;
                folderAdapter.notifyDataSetChanged();
                folderButton.setText(folderAdapter.names.get(position));
                imageAdapter.setImages(folderAdapter.images.get(position), position == 0 && showCamera);
                // The grid's contents were replaced, so it scrolls back to its first cell.
                gridView.smoothScrollToPosition(0);
                folderPopupWindow.dismiss();
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Zero-byte entries are left out through the bound argument in SIZE > ?, and DATE_ADDED
        // DESC puts the newest first.
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.SIZE + " > ?", new String[]{"0"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // all and each folder list are filled in cursor order, so both stay newest first. The
        // LinkedHashMap keeps folders in the order of their newest picture.
        ArrayList<String> all = new ArrayList<String>();
        Map<String, ArrayList<String>> folders = new LinkedHashMap<String, ArrayList<String>>();
        // A null or empty cursor leaves both empty. The popup then shows only the all-pictures row
        // with a count of 0, and the grid shows only the camera cell, if it is on.
        if (cursor != null && cursor.moveToFirst()) {
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                String path = cursor.getString(dataColumn);
                // Rows with a null path, or whose file is gone from disk, are skipped; each row
                // costs one file check inside this callback.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                all.add(path);
                File parent = new File(path).getParentFile();
                // Folders are keyed by the directory's name alone, so /a/Camera and /b/Camera
                // share one Camera entry. A path with no parent is filed under "/".
                String folder = parent == null ? "/" : parent.getName();
                ArrayList<String> list = folders.get(folder);
                if (list == null) {
                    list = new ArrayList<String>();
                    folders.put(folder, list);
                }
                list.add(path);
            } while (cursor.moveToNext());
        }
        // names and images are parallel: entry i of one matches entry i of the other, and entry 0
        // is always all pictures. Both lists are rebuilt in full on every load.
        folderAdapter.names.clear();
        folderAdapter.images.clear();
        folderAdapter.names.add("所有图片");
        folderAdapter.images.add(all);
        for (Map.Entry<String, ArrayList<String>> e : folders.entrySet()) {
            folderAdapter.names.add(e.getKey());
            folderAdapter.images.add(e.getValue());
        }
        // Each reload selects all pictures again, even if a folder had been chosen before.
        folderAdapter.selectIndex = 0;
        folderAdapter.notifyDataSetChanged();
        imageAdapter.setImages(all, showCamera);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /** The folder list over the footer. */
    final class FolderPopupWindow extends PopupWindow {
        private final ListView listView;

        FolderPopupWindow(Context context, int width, int height) {
            // The ListView becomes the content view and is read back with getContentView. The last
            // argument, true, makes the popup focusable so it receives key events such as back.
            super(new ListView(context), width, height, true);
            listView = (ListView) getContentView();
            listView.setBackgroundResource(R.color.W1);
            listView.setAdapter(folderAdapter);
            // A touch outside the popup closes it, which runs the dismiss listener set in
            // createFolderPopup.
            setOutsideTouchable(true);
        }

        ListView getListView() {
            return listView;
        }
    }

    /** The folders: "所有图片" first, then each folder with pictures. */
    final class FolderAdapter extends BaseAdapter {
        final List<String> names = new ArrayList<String>();
        final List<ArrayList<String>> images = new ArrayList<ArrayList<String>>();
        /**
         * The fragment writes this directly when a row is tapped; getView compares each position
         * against it to place the check mark.
         */
        int selectIndex = 0;

        int getSelectIndex() {
            return selectIndex;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews, created when there is nothing to recycle and reused
            // through convertView. Each side gets padding of twice the space_size dimension.
            TextView row = convertView == null ? new TextView(getActivity()) : (TextView) convertView;
            int padding = getResources().getDimensionPixelOffset(R.dimen.space_size) * 2;
            row.setPadding(padding, padding, padding, padding);
            // Text is the name, the count in full-width brackets, and a check mark on the selected
            // row; the selected Camera folder of 12 pictures shows Camera（12） ✓.
            row.setText(names.get(position) + "（" + images.get(position).size() + "）"
                    + (position == selectIndex ? " ✓" : ""));
            return row;
        }
    }

    /** Square picture cells, led by a camera cell when asked for. */
    final class ImageAdapter extends BaseAdapter {
        private final List<String> paths = new ArrayList<String>();
        private boolean cameraCell;
        private int itemSize;

        void setImages(List<String> list, boolean withCamera) {
            // The list is copied into the adapter's own, so clearing paths later never touches
            // FolderAdapter's lists.
            paths.clear();
            paths.addAll(list);
            cameraCell = withCamera;
            notifyDataSetChanged();
        }

        void setItemSize(int size) {
            // Only a changed size triggers a redraw, so repeated layout passes with the same size
            // do not keep calling notifyDataSetChanged.
            if (itemSize != size) {
                itemSize = size;
                notifyDataSetChanged();
            }
        }

        boolean isCamera(int position) {
            return cameraCell && position == 0;
        }

        @Override
        public int getCount() {
            // The camera cell adds one position: 20 paths with the camera on give 21 cells.
            return paths.size() + (cameraCell ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // With the camera cell on, grid position 5 maps to paths index 4, and position 0
            // returns null.
            return isCamera(position) ? null : paths.get(position - (cameraCell ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = getActivity();
            ImageView cell = convertView == null ? new ImageView(context) : (ImageView) convertView;
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A size of 0 means none has been set yet, so the cell keeps whatever layout params it
            // already has.
            if (itemSize > 0) {
                cell.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            }
            if (isCamera(position)) {
                cell.setImageResource(R.drawable.camera);
                cell.setContentDescription("拍照");
            } else {
                String path = (String) getItem(position);
                cell.setContentDescription(path);
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(path)).toString(), cell);
            }
            return cell;
        }
    }
}
