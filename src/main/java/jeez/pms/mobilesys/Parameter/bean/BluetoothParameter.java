package jeez.pms.mobilesys.Parameter.bean;

public class BluetoothParameter {
	private String BluetoothName;

	private String BluetoothMac;

	private String BluetoothStrength;

	public String getBluetoothName() {
		return BluetoothName;
	}

	public void setBluetoothName(String bluetoothName) {
		this.BluetoothName = bluetoothName;
	}

	public String getBluetoothMac() {
		return BluetoothMac;
	}

	public void setBluetoothMac(String bluetoothMac) {
		this.BluetoothMac = bluetoothMac;
	}

	public String getBluetoothStrength() {
		return BluetoothStrength;
	}

	public void setBluetoothStrength(String bluetoothStrength) {
		this.BluetoothStrength = bluetoothStrength;
	}
}
