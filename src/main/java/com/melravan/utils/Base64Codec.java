/*
 * Converts between byte arrays and Base64 text that uses the A-Z, a-z, 0-9, '+', '/' alphabet with
 * '=' padding. The static block fills both lookup tables before either method runs. encode
 * converts whole 3-byte groups in a loop, then pads a 1- or 2-byte tail. decode strips whitespace,
 * decodes all but the last 4-character quartet in a loop, and handles the last quartet on its own
 * to allow for padding. Both return null for null input, and decode also returns null for
 * malformed text instead of throwing.
 */
package com.melravan.utils;

public final class Base64Codec {

	/**
	 * Indexed by character code below 128; -1 marks characters outside the alphabet, which
	 * isBase64Char relies on.
	 */
	private static final byte[] DECODE_TABLE = new byte[128];  
	private static final char[] ENCODE_TABLE = new char[64]; 
	static {  
	    // 初始化解码表  
	    for (int i = 0; i < DECODE_TABLE.length; i++)  
	        DECODE_TABLE[i] = -1;  
	    // Maps 'A'..'Z' to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61.
	    for (int i = 'Z'; i >= 'A'; i--)  
	        DECODE_TABLE[i] = (byte) (i - 'A');  
	    for (int i = 'z'; i >= 'a'; i--)  
	        DECODE_TABLE[i] = (byte) (i - 'a' + 26);  
	    for (int i = '9'; i >= '0'; i--)  
	        DECODE_TABLE[i] = (byte) (i - '0' + 52);  
	    DECODE_TABLE['+'] = 62;  
	    DECODE_TABLE['/'] = 63;   
	    
	    // 初始化加密表, 即64个可见字符, A-Z, a-z, 0-9, +/   
	    for (int i = 0; i <= 25; i++)  
	        ENCODE_TABLE[i] = (char) ('A' + i);  
	    for (int i = 26, j = 0; i <= 51; i++, j++)  
	        ENCODE_TABLE[i] = (char) ('a' + j);  
	    for (int i = 52, j = 0; i <= 61; i++, j++)  
	        ENCODE_TABLE[i] = (char) ('0' + j);  
	    ENCODE_TABLE[62] = '+';  
	    ENCODE_TABLE[63] = '/';  
	} 
	
	private static boolean isPadding(char octects) {  
	    return (octects == '=');  
	}   
	
	
	private static boolean isBase64Char(char octects) {  
	    // The < 128 test keeps non-ASCII chars from indexing past the end of the table.
	    return (octects < 128 && DECODE_TABLE[octects] != -1);  
	}  
	
	public static String encode(byte[] data) {  
	    
		if(data==null){
			return null;
		}
		int len = data.length * 8;  
	    if (len == 0)  
	        return "";  
	  
	    // mode is the bit count left over after whole 24-bit groups, so it is 0, 8 or 16. Example:
	    // 4 bytes give len 32, mode 8 and size 2, which makes 8 output chars ending in "==".
	    int mode = len % 24;  
	    int size = (mode == 0) ? len / 24 : len / 24 + 1;  
	    char[] out = new char[size * 4];  
	    int i = 0, j = 0;  
	    byte b0, b1, b2;  
	    byte fb0, fb1, fb2, fb3;  
	  
	    // byte(8 bits) -> 6 bits, three bytes -> four 6 bits  
	    for (int group = 0; group < len / 24; group++) {  
	        b0 = data[j++];  
	        b1 = data[j++];  
	        b2 = data[j++];  
	  
	        // For a negative byte, >> sign-extends, and the XOR clears the copied sign bits. fb0
	        // thus holds just the top 4 bits of b1 as 0..15, fb1 the top 6 bits of b0, and fb2 the
	        // top 2 bits of b2, which keeps every table index within 0..63.
	        fb0 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 4)  
	                : (byte) ((b1 >> 4) ^ 0xF0);  
	        fb1 = ((b0 & 0x80) == 0) ? (byte) (b0 >> 2)  
	                : (byte) ((b0 >> 2) ^ 0xC0); // 00111111  
	        fb2 = ((b2 & 0x80) == 0) ? (byte) (b2 >> 6)  
	                : (byte) ((b2 >> 6) ^ 0xFC); // 00000011  
	        fb3 = (byte) (b2 & 0x3f); // 000000111111  
	  
	        out[i++] = ENCODE_TABLE[fb1];  
	        out[i++] = ENCODE_TABLE[(fb0 | ((b0 & 0x03) << 4))];  
	        out[i++] = ENCODE_TABLE[(fb2 | ((b1 & 0x0F) << 2))];  
	        out[i++] = ENCODE_TABLE[fb3];  
	    }  
	    
	    // last one or two elements  
	    if (mode == 8) {  
	        b0 = data[j++];  
	        fb1 = ((b0 & 0x80) == 0) ? (byte) (b0 >> 2)  
	                : (byte) ((b0 >> 2) ^ 0xC0);  
	  
	        out[i++] = ENCODE_TABLE[fb1];  
	        out[i++] = ENCODE_TABLE[(b0 & 0x03) << 4];  
	        out[i++] = '=';  
	        out[i++] = '=';  
	    } else if (mode == 16) {  
	        b0 = data[j++];  
	        b1 = data[j++];  
	  
	        fb0 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 4)  
	                : (byte) ((b1 >> 4) ^ 0xF0);  
	        fb1 = ((b0 & 0x80) == 0) ? (byte) (b0 >> 2)  
	                : (byte) ((b0 >> 2) ^ 0xC0);  
	  
	        out[i++] = ENCODE_TABLE[fb1];  
	        out[i++] = ENCODE_TABLE[(fb0 | ((b0 & 0x03) << 4))];  
	        out[i++] = ENCODE_TABLE[(b1 & 0x0F) << 2];  
	        out[i++] = '=';  
	    }  
	    return new String(out);  
	    
	}  
	
	public static byte[] decode(String s) {  
	    
		if(s==null){
			return null;
		}
		
		// Whitespace is compacted in place, so len becomes the count of significant characters and
		// only in[0..len) is read after this.
		char[] in=s.toCharArray();
		int len=0;
	    if (in != null){
	    	// 去掉空白字符  
		    for (int i = 0; i < in.length; i++) {  
		        if (in[i] != '\r' && in[i] != '\n' && in[i] != ' ' && in[i] != '\t')  
		        	in[len++] = in[i];  
		    }  
	    }
	    
	    // Text whose significant length is not a multiple of 4 is rejected; empty or
	    // all-whitespace text passes here and yields an empty array below.
	    if (len % 4 != 0)  
	        return null;  
	  
	    int size = len / 4;  
	    if (size == 0)  
	        return new byte[0];  
	  
	    byte[] out = new byte[3 * size];  
	  
	    int o = 0, b0, b1, b2, b3;  
	    // Every quartet except the last must hold four alphabet characters; an '=' here makes the
	    // result null.
	    for (int i = 0; i < size - 1; i++) {  
	        char c0 = in[o++];  
	        char c1 = in[o++];  
	        char c2 = in[o++];  
	        char c3 = in[o++];  
	        if (!isBase64Char(c0) || !isBase64Char(c1) || !isBase64Char(c2)  
	                || !isBase64Char(c3))  
	            return null;  
	        b0 = DECODE_TABLE[c0];  
	        b1 = DECODE_TABLE[c1];  
	        b2 = DECODE_TABLE[c2];  
	        b3 = DECODE_TABLE[c3];  
	        // Four 6-bit values pack into three bytes: b0 joins b1's top 2 bits, b1's low 4 bits
	        // join b2's top 4, and b2's low 2 bits join b3.
	        out[i * 3] = (byte) (b0 << 2 | b1 >> 4);  
	        out[i * 3 + 1] = (byte) (((b1 & 0x0F) << 4) | (b2 >> 2) & 0x0F);  
	        out[i * 3 + 2] = (byte) (b3 | b2 << 6);  
	    }  
	  
	    byte[] tailOut = null;  
	    char c0 = in[o++];  
	    char c1 = in[o++];  
	    if (!isBase64Char(c0) || !isBase64Char(c1))  
	        return null;  
	    b0 = DECODE_TABLE[c0];  
	    b1 = DECODE_TABLE[c1];  
	  
	    char c2 = in[o++];  
	    char c3 = in[o++];  
	    // The last quartet must be four alphabet characters (3 bytes, written into out as is),
	    // "xx==" (1 byte) or "xxx=" (2 bytes); any other mix, such as "x=x=", returns null.
	    if (isBase64Char(c2) && isBase64Char(c3)) {  
	        b2 = DECODE_TABLE[c2];  
	        b3 = DECODE_TABLE[c3];  
	        tailOut = out;  
	        tailOut[tailOut.length - 3] = (byte) (b0 << 2 | b1 >> 4);  
	        tailOut[tailOut.length - 2] = (byte) (((b1 & 0x0F) << 4) | (b2 >> 2) & 0x0F);  
	        tailOut[tailOut.length - 1] = (byte) (b3 | b2 << 6);  
	        return tailOut;  
	    }  
	    if (isPadding(c2) && isPadding(c3)) {  
	        // Leftover bits that cannot fit in the output byte must be zero, so only canonical
	        // encodings are accepted. Example: "QQ==" gives b0 = b1 = 16, whose low 4 bits are 0,
	        // and the byte 16<<2 | 16>>4 = 65.
	        if ((b1 & 0x0F) != 0)  
	            return null;  
	        tailOut = new byte[3 * size - 2];  
	        System.arraycopy(out, 0, tailOut, 0, 3 * size - 3);  
	        tailOut[tailOut.length - 1] = (byte) (b0 << 2 | b1 >> 4);  
	  
	        return tailOut;  
	    }  
	    if (!isPadding(c2) && isPadding(c3)) {  
	        b2 = DECODE_TABLE[c2];  
	        if ((b2 & 0x03) != 0)  
	            return null;  
	        tailOut = new byte[3 * size - 1];  
	        System.arraycopy(out, 0, tailOut, 0, 3 * size - 3);  
	        tailOut[tailOut.length - 2] = (byte) (b0 << 2 | b1 >> 4);  
	        tailOut[tailOut.length - 1] = (byte) (((b1 & 0x0F) << 4) | (b2 >> 2) & 0x0F);  
	  
	        return tailOut;  
	    }  
	  
	    return null;  
	}  	
	
}
