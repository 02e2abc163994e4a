/*
 * Wraps a native video decoder from the tutk_media library behind one stored handle.
 * startVideoDecode must be called first, because setSurface, decodeOneFrame and stopVideoDecode
 * all pass on the handle it stores.
 */
package com.tutk.ffmpeg;

import android.view.Surface;

public class FFmpeg {
	private long decoderHandle;
	static
	{
		System.loadLibrary("tutk_media");
	}
	private native long startVideoDecode(int codec, int mode);
	private native void setSurface(long handle, Surface surface);
	private native byte[] decodeOneFrame(long handle, byte[] data, int length, int[] resolution);
	private native void stopVideoDecode(long handle);
	
	public boolean startVideoDecode(int codec)
	{
		// Mode is fixed at 0. A zero handle means failure, but it is still stored.
		decoderHandle = startVideoDecode(codec, 0);
		return decoderHandle != 0;
	}
	
	public void setSurface(Surface surface)
	{
		setSurface(decoderHandle, surface);
	}
	
	public byte[] decodeOneFrame(byte[] data, int length, int[] resolution)
	{
		return decodeOneFrame(decoderHandle, data, length, resolution);
	}
	
	public void stopVideoDecode()
	{
		 stopVideoDecode(decoderHandle);
	}
	
}
