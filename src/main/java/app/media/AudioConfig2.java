/*
 * Holds audio encoding settings in one six-slot int array that every getter and setter reads or
 * writes by fixed index, and the whole array is carried when an instance is serialized.
 */
package app.media;

import java.io.Serializable;

public class AudioConfig2 implements Serializable{

	// [0] sample rate, [1] channels, [2] frame size, [3] buffer size, [4] bitrate, [5] bits per sample
	private int[] values = new int[6];

	public int getBitsPerSample() {
		return values[5];
	}
	public int getBitrate() {
		return values[4];
	}
	/**
	 * Returns the backing array itself, so writes to it change this config.
	 */
	public int[] getValues(){
		return values;
	}
	public int getSampleRate() {
		return values[0];
	}
	
	public int getChannels() {
		return values[1];
	}

	/**
	 * A new instance reads all zeros until this runs; the default bitrate is 16*1024 = 16384.
	 */
	public void reset() {
		this.setSampleRate(8000);
		 this.setBitrate(16*1024);
		 this.setFrameSize(100);
		 this.setChannels(2);
		 this.setBitsPerSample(16);
		 this.setBufferSize(0);

	}
	public void setBitsPerSample(int bitsPerSample) {
		this.values[5] = bitsPerSample;
	}

	public void setBitrate(int bitrate) {
		this.values[4] = bitrate;
	}
	public void setSampleRate(int sampleRate) {
		this.values[0] = sampleRate;
	}

	public void setBufferSize(int bufferSize) {
		this.values[3] = bufferSize;
	}
	public void setChannels(int channels) {
		this.values[1] = channels;
	}
	@Override
	public String toString(){
		// Frame size, buffer size and bits per sample are left out of this text.
		return String.format("bitrate:%d,sample rate:%d,channels:%d",getBitrate(),getSampleRate(),getChannels());
		
	}
	public void setFrameSize(int frameSize) {
		this.values[2] = frameSize;

	}
}
