/*
 * Static helpers and process-wide state shared by the whiteboard screens. The state covers file
 * paths set by setFilePaths, board size, offset and pen scale, plus pen and eraser widths
 * recomputed from the board height. The helpers convert between libgdx Colors, integer colour
 * codes and palette indices, serialise the protobuf messages, and handle files on external
 * storage. They also reshape stroke point lists by smoothing or thinning them. The colour lookup
 * maps are built on first use.
 */
package com.melravan.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Environment;

import com.badlogic.gdx.graphics.Color;
import com.google.protobuf.InvalidProtocolBufferException;
import com.melravan.protobuf.Whiteboard;
import com.xxb2.protobuf.WBProtocol;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class WhiteboardUtils {
	/**
	 * Set by setFilePaths from the activity's intent extras and read back when PlayerFragment2
	 * starts the reading service.
	 */
	static String localWbFile = null;
	static String audioFile = null;
	static String screenShotFile = null;
	static String questionFile = null;
	static float boardWidth = 0f;
	static float boardHeight = 0f;
	static float boardOffsetX = 0f;
	static float boardOffsetY = 0f;
	static float penScaleX = 0f;
	static float penScaleY = 0f;
	/**
	 * Defaults that stay in place until updateDensityScale recomputes them; the pen runnables read
	 * them directly.
	 */
	public static float penWidth = 6f;
	public static float eraserWidth = 6f;

	/**
	 * Returns null when external storage is not mounted; otherwise a fixed file at the storage
	 * root, independent of localWbFile.
	 */
	public static String getWbFilePath() {
		String ret = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			ret = Environment.getExternalStorageDirectory() + "/xxb_wb.wbf";
		}
		return ret;
	}
	
	public static void setFilePaths(String localWbFile, String audioFile,String screenShotFile,String questionFile) {
		WhiteboardUtils.localWbFile = localWbFile;
		WhiteboardUtils.audioFile = audioFile;
		WhiteboardUtils.screenShotFile=screenShotFile;
		WhiteboardUtils.questionFile=questionFile;
	}

	
	public static String getLocalWbFile() {
		return localWbFile;
	}

	public static String getAudioFile() {
		return audioFile;
	}

	public static String getScreenShotFile() {
		return screenShotFile;
	}

	public static String getQuestionFile() {
		return questionFile;
	}

	
	public static byte[] serializeMessage(Whiteboard.WBMessage msg) {
		return msg.toByteArray();
	}

	public static Whiteboard.WBMessage parseMessage(byte[] data) throws InvalidProtocolBufferException {
		return Whiteboard.WBMessage.parseFrom(data);
	}

	public static byte[] serializeHeader(Whiteboard.WBHeader msg) {
		return msg.toByteArray();
	}

	public static Whiteboard.WBHeader parseHeader(byte[] data) throws InvalidProtocolBufferException {
		return Whiteboard.WBHeader.parseFrom(data);
	}

	public static byte[] serializeCmd(WBProtocol.WBCmd msg) {
		return msg.toByteArray();
	}

	public static WBProtocol.WBCmd parseCmd(byte[] data) throws InvalidProtocolBufferException {
		return WBProtocol.WBCmd.parseFrom(data);
	}

	

	public static void deleteWbFile() {
		String file = getWbFilePath();
		File f = new File(file);
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * Deletes only the direct children of the cache folder. A subfolder that still holds files
	 * stays, because File.delete fails on non-empty directories.
	 */
	public static void clearCacheDir() {
		String cachePath = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			cachePath = Environment.getExternalStorageDirectory()
					+ "/Android/data/boardapp/cache";
		}
		File dirFile = new File(cachePath);
		if (dirFile.exists()) {
			File[] files = dirFile.listFiles();
			for (File f : files) {
				if (f != null && f.exists()) {
					f.delete();
				}
			}
		}
	}
    
	public static boolean isSdCardMounted() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!sdCardExist) {
			return false;
		}
		return true;
	}

	public static String resolveStoragePath(String path) {
		return Environment.getExternalStorageDirectory() + File.separator + path;
	}

	public static void setBoardWidth(float w) {
		boardWidth = w;
	}

	public static void setBoardHeight(float h) {
		boardHeight = h;
	}

	public static float getBoardWidth() {
		return boardWidth;
	}

	public static float getBoardHeight() {
		return boardHeight;
	}

	public static float getBoardOffsetX() {
		return boardOffsetX;
	}

	public static float getBoardOffsetY() {
		return boardOffsetY;
	}

	public static void setPenScaleX(float s) {
		penScaleX = s;
	}

	public static void setPenScaleY(float v) {
		penScaleY = v;
	}

	public static void setBoardOffsetX(float offsetX) {
		boardOffsetX = offsetX;
	}

	public static void setBoardOffsetY(float y) {
		boardOffsetY = y;
	}

	public static float getPenScaleX() {
		return penScaleX;
	}

	public static float getPenScaleY() {
		return penScaleY;
	}

	private static HashMap<Color, Integer> colorToIntMap;
	private static HashMap<Integer, Color> intToColorMap;

	/**
	 * A Color key matches by its component values. The three palette colours map to other codes,
	 * which codeToColor maps back: Color(0xfc6363ff) gives 0xffff0000, which returns to
	 * Color(0xfc6363ff). Any colour not listed yields 0xff333333.
	 */
	public static int colorToCode(final Color color) {
		int defaultvalue=0xff333333;
		if (colorToIntMap == null) {
			colorToIntMap = new HashMap<Color, Integer>();
			colorToIntMap.put(new Color(0xfc6363ff), 0xffff0000);
			colorToIntMap.put(new Color(0x73c2feff), 0xff0000ff);
			colorToIntMap.put(new Color(0x333333ff), 0xff000000);
			// Color.CLEAR maps to code 0, the same code getColorIndex turns into -1.
			colorToIntMap.put(Color.CLEAR, 0x00000000);

		}
		Integer v = colorToIntMap.get(color);
		if (v == null) {
			return defaultvalue;
		}
		return v;
	}

	/**
	 * Accepts both the palette codes and the codes colorToCode produces, mapping each pair to the
	 * same palette colour. For example, 0xff000000 and 0xff333333 both give Color(0x333333ff).
	 */
	public static Color codeToColor(int code) {
		final Color defaultColor=new Color(0x333333ff);
		if (intToColorMap == null) {
			intToColorMap = new HashMap<Integer, Color>();
			intToColorMap.put(0xfffc6363, new Color(0xfc6363ff));
			intToColorMap.put(0xff73c2fe, new Color(0x73c2feff));
			intToColorMap.put(0xff333333, new Color(0x333333ff));
			intToColorMap.put(0xff000000, new Color(0x333333ff));
			intToColorMap.put(0xffff0000, new Color(0xfc6363ff));
			intToColorMap.put(0xff0000ff, new Color(0x73c2feff));
			intToColorMap.put(0x00000000, Color.CLEAR);
		}
		// Codes not in the map fall back to Color.BLACK.
		Color c = intToColorMap.get(code);
		if (c == null) {
			return Color.BLACK;
		}
		return c;
	}

	private static HashMap<Integer, Integer> colorToIndexMap;

	/**
	 * Both code families collapse to one palette index, so 0xff0000ff and 0xff73c2fe each give 2.
	 */
	public static int getColorIndex(int color) {
		if (colorToIndexMap == null) {
			colorToIndexMap = new HashMap<Integer, Integer>();
			colorToIndexMap.put(0xff333333, 0);
			colorToIndexMap.put(0xff73c2fe, 2);
			colorToIndexMap.put(0xfffc6363, 1);
			colorToIndexMap.put(0xff000000, 0);
			colorToIndexMap.put(0xff0000ff, 2);
			colorToIndexMap.put(0xffff0000, 1);
			colorToIndexMap.put(0x00000000, -1);
		}
		return colorToIndexMap.get(color);
	}

	/**
	 * Must run after setBoardHeight; with a height of 0, both widths drop to their minimums. The
	 * eraser factor is 8 times the pen's. For example, if pxToDp returns 1024 and the board is 512
	 * high, the pen gets 3, raised to 4, and the eraser gets 24, raised to 32.
	 */
	public static void updateDensityScale(final Context context) {
		penWidth = boardHeight * 6f
				/ ImageUtils.pxToDp(context, 1024f);
		if (penWidth < 4f) {
			penWidth = 4f;
		}
		eraserWidth = boardHeight * 48f
				/ ImageUtils.pxToDp(context, 1024f);
		if (eraserWidth < 32) {
			eraserWidth = 32;
		}
	}

	// 返回硬件性能版本号
	public static int getGlEsVersionLevel(Context context) {
		if (context == null) {
			return -1;
		}
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager
				.getDeviceConfigurationInfo();
		if (configurationInfo.reqGlEsVersion >= 0x20000) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * Chaikin-style corner cutting: each segment adds points at 1/4 and 3/4 of its length, and the
	 * first and last input points are kept, so n points give 2n. For example, (0,0),(4,8) becomes
	 * (0,0),(1,2),(3,6),(4,8). At least one point is needed, and ret must be a separate list
	 * because it is cleared first. Timestamps are truncated to int.
	 */
	public static void smoothPoints(ArrayList<WBProtocol.WBCmdPoint> points,
			ArrayList<WBProtocol.WBCmdPoint> ret) {
			ret.clear();
		ret.ensureCapacity(points.size() * 2);
		WBProtocol.WBCmdPoint q0 = points.get(0);
		ret.add(q0);

		for (int i = 0; i < points.size() - 1; ++i) {
			WBProtocol.WBCmdPoint p0 = points.get(i);
			WBProtocol.WBCmdPoint p1 = points.get(i + 1);

			// 插值, 1/4处 和 3/4处
			WBProtocol.WBCmdPoint q1 = WBProtocol.WBCmdPoint
					.newBuilder()
					.setX(p0.getX() * 0.75f + p1.getX() * 0.25f)
					.setY(p0.getY() * 0.75f + p1.getY() * 0.25f)
					.setTimestamp(
							(int) (p0.getTimestamp() * 0.75f + p1.getTimestamp() * 0.25f))
					.build();
			WBProtocol.WBCmdPoint q2 = WBProtocol.WBCmdPoint
					.newBuilder()
					.setX(p0.getX() * 0.25f + p1.getX() * 0.75f)
					.setY(p0.getY() * 0.25f + p1.getY() * 0.75f)
					.setTimestamp(
							(int) (p0.getTimestamp() * 0.25f + p1.getTimestamp() * 0.75f))
					.build();

			// 放入结果中
			ret.add(q1);
			ret.add(q2);
		}

		ret.add(points.get(points.size() - 1));
	}

	/**
	 * Keeps a point only if its squared distance from the last kept point exceeds 256, that is,
	 * more than 16 units away. It then appends the final input point if that differs from the last
	 * kept one. For (0,0),(20,0),(25,0): (20,0) is 400 away and kept, (25,0) is only 25 away and
	 * skipped, then added back as the end. Needs a non-empty list and a separate ret.
	 */
	public static void simplifyPoints(ArrayList<WBProtocol.WBCmdPoint> points,
			ArrayList<WBProtocol.WBCmdPoint> ret) {
		final int numP = points.size();
		WBProtocol.WBCmdPoint first = points.get(0);
		// 输出到result
		ret.clear();
		ret.add(first);
		WBProtocol.WBCmdPoint last = null;
		for (int i = 1; i < numP; ++i) {
			last = points.get(i);

			if (squaredDistance(last, first) <= 256) {

				continue;
			}
			ret.add(first = last);
		}
		// Protobuf messages compare by field values, so an end point equal to the last kept one is
		// not added twice.
		if(last != null && !first.equals(last))
		{
			ret.add(last);
		}
		

	}

	public static float squaredDistance(WBProtocol.WBCmdPoint a, WBProtocol.WBCmdPoint b) {
		float dx = a.getX() - b.getX();
		float dy = a.getY() - b.getY();
		return dx * dx + dy * dy;
	}

	/**
	 * Type 3 sizes by board height times px, converted by pxToDp. Other types ignore px and use 32
	 * for pen index 0 and 4 for any other index.
	 */
	public static float computeStrokeSize(int colorType, Context context,
			float boardHeight, int drawPenIndex, float px) {
		float size = 0f;
		if (colorType == 3) {
			size = ImageUtils.pxToDp(context, boardHeight * px);
		} else {
			if (drawPenIndex == 0) {
				size = 32f;
			} else {
				size = 4f;
			}

		}
		return size;
	}
}
