package com.vd.runtime.tools.tables;

/**
 * Handed to TableColDef by ETables.getTableColDefs(Table); it holds nothing.
 */
public class TCDRemoveds {
}
