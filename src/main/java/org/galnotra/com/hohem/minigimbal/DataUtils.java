/*
 * Keeps connection and device details in static fields and turns command arguments into frames
 * through DataSendBase, then writes the bytes to the current UartService. The product string picks
 * the framing. With "HGS", the default, every setSendData_n call goes to
 * DataSendBase.dataHGS_Command. Any other value fills DataSendBase's static ID, CMD and content
 * fields and calls the matching dataHG_n builder. All state is static; getInstance creates an
 * instance lazily, but none of the shown methods need it.
 */
package org.galnotra.com.hohem.minigimbal;

public class DataUtils {
	private static DataUtils instance;
	public static DataUtils getInstance() {
		if (instance == null) {
			instance = new DataUtils();
		}
		return instance;
	}
	private static String connectDev;
	private static String product="HGS";
	private static String firmwareVersion;
	private static String devName;
	private static int devNameMode;
	public static String getFirmwareVersion() {
		return firmwareVersion;
	}

	public static void setFirmwareVersion(String firmwareVersion) {
		DataUtils.firmwareVersion = firmwareVersion;
	}
	private DataUtils() {

	}

	public static String getConnectDev() {
		return connectDev;
	}
	
	public static void setConnectDev(String connectDev) {
		DataUtils.connectDev = connectDev;
	}
	public static String getProduct() {
		return product;
	}
	public static void setProduct(String product) {
		DataUtils.product = product;
	}
	/**
	 * Starts at 21 and is read and written only through the accessors below.
	 */
	private static int mState=21;
	public static String getDevName() {
		return devName;
	}
	public static void setDevName(String devName) {
		DataUtils.devName = devName;
	}
	public static int getDevNameMode() {
		return devNameMode;
	}
	public static void setDevNameMode(int devNameMode) {
		DataUtils.devNameMode = devNameMode;
	}
	public static int getmState() {
		return mState;
	}
	public static void setmState(int mState) {
		DataUtils.mState = mState;
	}
	//命令: ID  CMD C1 C2 C3 
	public static void setSendData_3(int id,byte cmd,int c1,int c2,int c3){
		if(getProduct().equals("HGS")){
			DataSendBase.dataHGS_Command(new byte[] { (byte) id, cmd, (byte) c1, (byte) c2,(byte) c3 });
		}else{
			DataSendBase.ID_HG=(byte) id;
			DataSendBase.CMD_HG=cmd;
			DataSendBase.CONTENT1_HG=(byte)c1;
			DataSendBase.CONTENT2_HG=(byte)c2;
			DataSendBase.CONTENT3_HG=(byte)c3;
			sendData(DataSendBase.dataHG_3());
		}

	}
	//命令: ID  CMD C1 C2  
	public static void setSendData_2(int id,byte cmd,int c1,int c2){
		if(getProduct().equals("HGS")){
			DataSendBase.dataHGS_Command(new byte[] { (byte) id, cmd, (byte) c1, (byte) c2 });
		}else{
			DataSendBase.ID_HG=(byte) id;
			DataSendBase.CMD_HG=cmd;
			DataSendBase.CONTENT1_HG=(byte)c1;
			DataSendBase.CONTENT2_HG=(byte)c2;
			sendData(DataSendBase.dataHG_2());
		}
	}
	//命令: ID  CMD C1
	public static void setSendData_1(int id,byte cmd,int c1){
		if(getProduct().equals("HGS")){
			DataSendBase.dataHGS_Command(new byte[] { (byte) id, cmd, (byte) c1 });
		}else{
			DataSendBase.ID_HG=(byte) id;
			DataSendBase.CMD_HG=cmd;
			DataSendBase.CONTENT1_HG=(byte)c1;
			sendData(DataSendBase.dataHG_1());
		}
	}
	//命令: ID  CMD
	public static void setSendData_0(int id,byte cmd){
		if(getProduct().equals("HGS")){
			DataSendBase.dataHGS_Command(new byte[] { (byte) id, cmd });
		}else{
			DataSendBase.ID_HG=(byte) id;
			DataSendBase.CMD_HG=cmd;
			sendData(DataSendBase.dataHG_0());
		}
	}
	/**
	 * When no UartService is current, the bytes are dropped without any signal to the caller.
	 */
	public static void sendData(byte[] data){
		UartService service = UartService.getCurrent();
		if (service != null) {
			service.writeRXCharacteristic(data);
		}
	}
}
