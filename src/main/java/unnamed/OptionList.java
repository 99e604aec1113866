/*
 * Serializable holder of two string lists: option names and option values.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class OptionList implements Serializable {
    public List<String> optionNames;
    public List<String> optionValues;
}
