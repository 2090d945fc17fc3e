package unnamed;

/**
 * A data set drawn as a line (the chart library's ILineDataSet). Its settings are the fields of
 * AbstractLineDataSet and LineDataSet; this only names the type.
 */
public interface LineStyleDataSet {
}
