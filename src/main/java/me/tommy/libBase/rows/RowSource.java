/*
 * Supplies a list of string-array rows and a raw text form.
 */
package me.tommy.libBase.rows;

import java.util.List;

public interface RowSource {
	public List<String[]> getRows();

	public String getRawText();
}
