package com.vd.runtime.tools.tables;

/**
 * Marks the column definitions taken from a table (see ETables.getTableColDefs(Table)).
 */
public class TCDRemoveds {
}
