package com.rallano.kk.account;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏分类属性
 *
 */
public class GameCategory {

	/**
	 * A checkedIndex of -1 means no value is checked.
	 */
	private String code = null; //编码
	private String name = null; //名称
	private List<String> values = new ArrayList<>(); //值
	private int checkedIndex = -1; //被选中的值索引

	/**
	 * <p>Getter for the field <code>name</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getName() {
		return name;
	}

	/**
	 * <p>Setter for the field <code>name</code>.</p>
	 *
	 * @param name a {@link String} object.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * <p>Getter for the field <code>code</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * <p>Setter for the field <code>code</code>.</p>
	 *
	 * @param code a {@link String} object.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * <p>Getter for the field <code>values</code>.</p>
	 *
	 * @return a {@link List} object.
	 */
	public List<String> getValues() {
		return values;
	}

	/**
	 * <p>Setter for the field <code>values</code>.</p>
	 *
	 * @param values a {@link List} object.
	 */
	public void setValues(List<String> values) {
		// checkedIndex is not reset here, so it can fall out of range when the new list is
		// shorter.
		this.values = values;
	}

	/**
	 * <p>getCheckedValue.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getCheckedValue() {
		// Throws IndexOutOfBoundsException when nothing is checked, so call isCheckedIndexValid
		// first.
		return values.get(checkedIndex);
	}

	/**
	 * <p>isCheckedIndexValid.</p>
	 *
	 * @return a boolean.
	 */
	public boolean isCheckedIndexValid() {
		return isValidIndex(checkedIndex);
	}

	private boolean isValidIndex(int index) {
		return index >= 0 && index < values.size();
	}

	/**
	 * <p>Getter for the field <code>checkedIndex</code>.</p>
	 *
	 * @return a int.
	 */
	public int getCheckedIndex() {
		return checkedIndex;
	}

	/**
	 * <p>Setter for the field <code>checkedIndex</code>.</p>
	 *
	 * @param checkedIndex a int.
	 */
	public void setCheckedIndex(int checkedIndex) {
		// An out-of-range index is ignored and the old choice stays, so -1 cannot clear it. Use
		// clearCheckedIndex for that.
		if (isValidIndex(checkedIndex)) {
			this.checkedIndex = checkedIndex;
		}
	}

	/**
	 * <p>clearCheckedIndex.</p>
	 */
	public void clearCheckedIndex() {
		// This is the only way back to the unchecked state.
		checkedIndex = -1;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return "GameCategoryProps{" +
				"mCode='" + code + '\'' +
				", mName='" + name + '\'' +
				", values=" + values +
				", mCheckedIndex=" + checkedIndex +
				'}';
	}
}
