/*
 * Holds one camera setting or mode: its command, display name, current value with a display text,
 * selection and mode flags, and the options it can take.
 */
package org.prirelio.sjcam.zone.camera.hicam;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.List;

public class HisSettingModel {
	private String cmd;
	private String name;
	private String currentValue;
	private String currentValueName;
	private boolean isSelected;
	private boolean isMode;
	private List<SettingOption> settingOptions;

	public HisSettingModel(String sCmd, String sName, boolean isMode) {
		cmd = sCmd;
		name = sName;
		this.isMode = isMode;
	}

	public void setCmd(String sCmd) {
		this.cmd = sCmd;
	}

	public void setName(String sName) {
		this.name = sName;
	}

	public void setMode(boolean isMode) {
		this.isMode = isMode;
	}

	/**
	 * Sets the raw value and its display text in one call; HisCamSettingItemAdapter shows the text
	 * and parses the raw value for seek-bar rows.
	 */
	public void setCurrentValue(String currentValue, String currentValueName) {
		this.currentValue = currentValue;
		this.currentValueName = currentValueName;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public void setSettingOptions(List<SettingOption> settingOptions) {
		this.settingOptions = settingOptions;
	}

	public String getCmd() {
		return cmd;
	}

	public String getName() {
		return name;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public String getCurrentValueName() {
		return currentValueName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public List<SettingOption> getSettingOptions() {
		return settingOptions;
	}

	public boolean isMode() {
		return isMode;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj == null) {
			return false;
		}
		// Equality depends only on cmd, and two null commands count as equal. Name, value and
		// flags are ignored, so list lookups match by command.
		return TextUtils.equals(((HisSettingModel)obj).cmd,this.cmd);
	}

	/**
	 * One choice for a setting: a command, a display name and a public selection flag.
	 */
	public static class SettingOption {
		public String cmd;
		public String name;
		public boolean isSelected;

		public SettingOption(String sCmd, String sName) {
			cmd = sCmd;
			name = sName;
		}
	}
}
