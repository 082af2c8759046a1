/*
 * Builds command frames for a serial link and passes them to DataUtils.sendData. There are two
 * framings. Short frames hold two start bytes, ID, CMD and up to three content bytes, and the
 * dataHG_n builders read them from the static fields that DataUtils fills in first. Long frames
 * come from dataHGS_Command, which adds a two-byte length, a summed check byte and a trailing
 * 0xff, then sends in 20-byte chunks. ID_HG_VALUE decides whether 0x80 is ORed into the ID byte.
 * Instance helpers split ints, GPS degrees and coordinates into high and low bytes.
 */
package org.galnotra.com.hohem.minigimbal;

public class DataSendBase implements Constants{
	/**
	 * Shared state for the short-frame builders: DataUtils assigns these fields before calling
	 * dataHG_0..dataHG_3, which only read them.
	 */
	static byte ID_HG;
	static byte CMD_HG;
	static byte CONTENT1_HG, CONTENT2_HG, CONTENT3_HG;
	public static int ID=1;
	public static String TAG = "ll/send DataSendBase---";
	/**
	 * Any value other than 0, including this default, makes each builder OR 0x80 into ID_HG, and
	 * the result stays in the static field.
	 */
	public static int ID_HG_VALUE=-128;
	public byte[] updateData;
	public void setUpdateData(byte[] updateData){
		this.updateData = updateData;
	}
	public byte[] getUpdateData(){
		if (this.updateData!=null){
			return updateData;
		}
		return null;
	}
	/**
	 * Four-byte frame with two start bytes, ID_HG and CMD_HG and no content bytes.
	 */
	public static byte[] dataHG_0(){
		byte[] data = new byte[4];
		if(ID_HG_VALUE==0){
			ID_HG|=(byte)0x00;
		}else{
			ID_HG|=(byte)0x80;
		}
		data[0] = (byte)0xbb; //起始
		data[1] = (byte)0x66; //起始
		data[2] = ID_HG;
		data[3] = CMD_HG;
		return data;
	}
	public static byte[] dataHG_1(){
		byte[] data = new byte[5];
		if(ID_HG_VALUE==0){
			ID_HG|=(byte)0x00;
		}else{
			ID_HG|=(byte)0x80;
		}
		data[0] = (byte)0xbb; //起始
		data[1] = (byte)0x66; //起始
		data[2] = ID_HG;
		data[3] = CMD_HG;
		data[4] = CONTENT1_HG;
		return data;
	}
	/**
	 * Sends a short frame at once rather than returning it. data[0] is the ID, so after the array
	 * copy the ID slot is overwritten with the flagged ID_HG.
	 */
	public static void dataHG_Command(byte[] data){
		//命令: ID  CMD C1 C2 C3
		byte[] datas = new byte[data.length + 2];
		ID_HG = data[0];
		if(ID_HG_VALUE==0){
			ID_HG|=(byte)0x00;
		}else{
			ID_HG|=(byte)0x80;
		}
		datas[0] = (byte)0xbb; //起始
		datas[1] = (byte)0x66; //起始
		System.arraycopy(data, 0, datas, 2, data.length);
		datas[2] = ID_HG;
		DataUtils.sendData(datas);
	}
	public static byte[] dataHG_2(){
		byte[] data = new byte[6];
		if(ID_HG_VALUE==0){
			ID_HG|=(byte)0x00;
		}else{
			ID_HG|=(byte)0x80;
		}
		data[0] = (byte)0xbb; //起始
		data[1] = (byte)0x66; //起始
		data[2] = ID_HG;
		data[3] = CMD_HG;
		data[4] = CONTENT1_HG;
		data[5] = CONTENT2_HG;
		return data;
	}
	public static byte[] dataHG_3(){
		byte[] data = new byte[7];
		if(ID_HG_VALUE==0){
			ID_HG|=(byte)0x00;
		}else{
			ID_HG|=(byte)0x80;
		}
		data[0] = (byte)0xbb; //起始
		data[1] = (byte)0x66; //起始
		data[2] = ID_HG;
		data[3] = CMD_HG;
		data[4] = CONTENT1_HG;
		data[5] = CONTENT2_HG;
		data[6] = CONTENT3_HG;
		return data;
	}
	
	/**
	 * Long frame layout is aa 55, length low, length high, payload, check byte, ff, where the
	 * length counts every byte after the two start bytes. For example, a five-byte payload gives
	 * an 11-byte frame with length 9 (09 00).
	 */
	public static void dataHGS_Command(byte[] data){
		//命令: ID  CMD C1 C2 C3
			byte[] datas = new byte[data.length + 6];
			ID_HG = data[0];
			if(ID_HG_VALUE==0){
				ID_HG|=(byte)0x00;
			}else{
				ID_HG|=(byte)0x80;
			}
			datas[0] = (byte)0xaa; //起始
			datas[1] = (byte)0x55; //起始
			datas[2] = (byte)((datas.length-2) & 0x00FF) ; //长度的低八数据的位
			datas[3] = (byte)((datas.length-2) >> 8) ; //长度的高八数据的位
			System.arraycopy(data, 0, datas, 4, data.length); //从第5个数开始
			// The check byte is the wrapping byte sum of indices 2 through length-3, which covers
			// both length bytes and the payload.
			byte lrc=0;
			for(int i=2;i<=(datas.length-3);i++){ //求出前到有效数据流 byet[2]-byet[datas.length-3]
				lrc +=datas[i]; //产生校验码
			}
			datas[(datas.length-2)] = lrc;
			datas[(datas.length-1)] = (byte)0xff;
			
			
			//-------------分包发送-------------
			int length=datas.length;
			// j full 20-byte chunks go out first, then the remainder, with a 40 ms pause after
			// each send; a 45-byte frame goes out as 20, 20 and 5 bytes. When the length is a
			// multiple of 20, the last pass sends an empty array.
			int j=length/20;
			for(int i=0;i< j+1;i++){
				if(i < j){
					byte[] datasTemp = new byte[20];
					System.arraycopy(datas, i*20, datasTemp, 0, 20);
					DataUtils.sendData(datasTemp);
				}else{
					int k=length%20;
					byte[] datasTemp = new byte[k];
					System.arraycopy(datas, i*20, datasTemp, 0, k);
					DataUtils.sendData(datasTemp);
				}
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
	}
	/**
	 * Integer division by 16, so 35 gives 2.
	 */
	public int byteSend(int a){
		return (0+a)/16;
	}
	/**
	 * 取int十六进制表示的高8位，大于FFFF时先除以10或100
	 */
	public byte int2byteH(int i){
		// Works on the hex string. Three digits are left-padded and the first two digits taken, so
		// 419 = 1a3 becomes 01, which is 1. One or two hex digits, negatives (eight digits) and
		// values over six digits leave temp at 0. Values above FFFF are first divided by 10, or by
		// 100 from FFFFF up; for example 65536/10 = 6553 = 1999 gives 19 = 25.
		int temp=0;
		String s = Integer.toHexString(i);
		switch (s.length()) {
		case 3:
			String n="0"+s;
			temp=Integer.valueOf(n.substring(0, n.length()-2), 16);
			break;
		case 4:
			temp=Integer.valueOf(s.substring(0, s.length()-2), 16);
			break;
		case 5:
		case 6:
			if(i>Integer.valueOf("FFFF", 16) && i<Integer.valueOf("FFFFF", 16)){
				String s1 = Integer.toHexString(i/10);
				temp=Integer.valueOf(s1.substring(0, s1.length()-2), 16);
			}else if(i>=Integer.valueOf("FFFFF", 16)){
				String s1 = Integer.toHexString(i/100);
				temp=Integer.valueOf(s1.substring(0, s1.length()-2), 16);
			}
			break;
		default:
			break;
		}
		return (byte)temp;
	}
	public byte int2byteL(int i){
		// Takes the last two hex digits, so 419 = 1a3 gives a3 = 163, returned as byte -93. The
		// same /10 or /100 scaling as int2byteH applies above FFFF, and negatives give 0.
		int temp=0;
		String s = Integer.toHexString(i);
		switch (s.length()) {
		case 1:
			temp=Integer.valueOf("0"+s, 16);
			break;
		case 2:
			temp=Integer.valueOf(s, 16);
			break;
		case 3:
			temp=Integer.valueOf(s.substring(s.length()-2), 16);
			break;
		case 4:
			temp=Integer.valueOf(s.substring(s.length()-2), 16);
			break;
		case 5:
		case 6:
			if(i>Integer.valueOf("FFFF", 16) && i<Integer.valueOf("FFFFF", 16)){
				String s1 = Integer.toHexString(i/10);
				temp=Integer.valueOf(s1.substring(s1.length()-2), 16);
			}else if(i>=Integer.valueOf("FFFFF", 16)){
				String s1 = Integer.toHexString(i/100);
				temp=Integer.valueOf(s1.substring(s1.length()-2), 16);
			}
			break;
		default:
			break;
		}
		return (byte)temp;
	}
	/**
	 *返回 将gps数据转化为位置码的高位：度*60+分
	 */
	public int Gps2H(double d){
		// The sign is handled only in convertToHH, so 22.5 gives 1320 + 30 = 1350 and -22.5 gives
		// 1320 + 32768 + 30 = 34118.
		return convertToHH(d)+convertToMM(d);
	}
	/**
	 *返回 将gps数据转化为位置码的低位：秒位*10000
	 */
	public int Gps2L(double d){
		// For 22.515625 the fraction .515625 × 60 = 30.9375, its fraction .9375 × 6 = 5.625, and ×
		// 10000 gives 56250.
		return (int) (convertToSS(Math.abs(d))*10000);
	}
	public int convertToHH(double d){
		// Zero also takes the second branch, so 0 yields 32768.
		if(d>0){
			return (int) (Math.abs(d))*60;
		}else{
			return (int)(Math.abs(d))*60+32768;
		}
	}
	public int convertToMM(double d){
		return (int) (getdPoint(Math.abs(d))*60);
	}
	public double convertToSS(double d){
		return getdPoint(getdPoint(Math.abs(d))*60)*6;
	}
	public double getdPoint(double d){
		// Callers pass non-negative values, and for those this returns the fractional part.
		return Math.abs(d)-(int)d;
	}
	
	/**
	 * Returns w/256 for 256..2047, so 700 gives 2; anything below 256 or from 2048 up gives 0.
	 */
	public byte xy2byteH(int w){
		int temp = 0;
		if(w>=256){
			if (w >= 256 && w < 512) {
				temp = 1;
			} else if (w >= 512 && w < 768) {
				temp = 2;
			} else if (w >= 768 && w < 1024) {
				temp = 3;
			} else if (w >= 1024 && w < 1280) {
				temp = 4;
			} else if (w >= 1280 && w < 1536) {
				temp = 5;
			} else if (w >= 1536 && w < 1792) {
				temp = 6;
			} else if (w >= 1792 && w < 2048) {
				temp = 7;
			}	
		}
		return (byte)temp;
	}
	/**
	 * For 256..2047 returns what remains after removing the multiple of 256, so 700 gives 188
	 * (byte 0xBC). Values from 2048 up become 0, and values below 256 are cast directly.
	 */
	public byte xy2byteL(int l){
		if(l>=256){
			if (l >= 256 && l < 512) {
				l -= 256;
			} else if (l >= 512 && l < 768) {
				l -= 512;
			} else if (l >= 768 && l < 1024) {
				l -= 768;
			} else if (l >= 1024 && l < 1280) {
				l -= 1024;
			} else if (l >= 1280 && l < 1536) {
				l -= 1280;
			} else if (l >= 1536 && l < 1792) {
				l -= 1536;
			} else if (l >= 1792 && l < 2048) {
				l -= 1792;
			}else{
				l=0;
			}	
		}
		return (byte) l;
	}
}
