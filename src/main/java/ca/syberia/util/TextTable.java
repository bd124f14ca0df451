package ca.syberia.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

//text formatting tool to be used for keeping columns aligned for text outputs
public class TextTable {
    private static final int DEFAULT_WIDTH = 15;
    private List rows; // each row is a list of columns (each element is an Object)
    private List colHeaders; // each element is a list of Objects to be the header
    private int[] colWidths;
    private int defaultColWidth = DEFAULT_WIDTH; // columns are this wide by default

    public TextTable() {
        rows = new ArrayList();
        colHeaders = new ArrayList(); // no header rows
        colWidths = new int[0]; // no columns
    }

    public TextTable(int numCols, int defaultWidth) {
        this();
        setDefaultColWidth(defaultWidth);
        setNumCols(numCols);
    }

    public void addRow(List cols) {
        rows.add(cols);
    }

    public int getNumCols() {
        return colWidths.length;
    }

    public void setNumCols(int newLength) {
        int oldLength = colWidths.length;
        int[] tempWidths = colWidths;
        colWidths = new int[newLength];
        int length = Math.min(oldLength, newLength);
        System.arraycopy(tempWidths, 0, colWidths, 0, length);
        if (newLength > oldLength) // new columns get the default width
            Arrays.fill(colWidths, oldLength, newLength, defaultColWidth);
    }

    public void setColWidths(int[] widths) {
        colWidths = widths;
    }

    public void setColWidth(int col, int width) {
        colWidths[col] = width;
    }

    public int getDefaultColWidth() {
        return defaultColWidth;
    }

    public void setDefaultColWidth(int i) {
        defaultColWidth = i;
    }

    public List getColHeaders() {
        return colHeaders;
    }

    public void setColHeaders(List list) {
        this.colHeaders = list;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        int totalLength = 0;
        for (int coli = 0; coli < getNumCols(); coli++) // calculate width of table
            totalLength += colWidths[coli];
        sb.append("#");
        sb.append(StringHelper.stringRepeatingChar('_', totalLength));
        sb.append("\n");
        for (Iterator iter = colHeaders.iterator(); iter.hasNext();) {
            List headerList = (List)iter.next();
            sb.append("#");
            sb.append(getFormattedRow(headerList));

        }
        sb.append("#");
        sb.append(StringHelper.stringRepeatingChar('-', totalLength));
        sb.append("\n");
        for (Iterator iter = rows.iterator(); iter.hasNext();) { // for each row
            List colList = (List)iter.next();
            sb.append(getFormattedRow(colList));
        }
        sb.append("#");
        sb.append(StringHelper.stringRepeatingChar('_', totalLength));
        sb.append("\n");
        return sb.toString();
    }

    private String getFormattedRow(List colObjects) {
        StringBuffer rowSB = new StringBuffer();
        for (int coli = 0; coli < getNumCols(); coli++) { // for each column
            Object obj = colObjects.get(coli);
            rowSB.append(getFormattedCell(obj, coli));
        }
        rowSB.append("\n");
        return rowSB.toString();
    }

    private String getFormattedCell(Object obj, int col) {
        return StringHelper.toFixedLength(obj.toString(), colWidths[col]);
    }

}
