/*
 * Serializable group of command-line options kept as map values, with required and selected
 * fields; toString lists the options in brackets.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OptionGroup implements Serializable
{
public Map options = new HashMap();
public boolean required;
public String selected;

@Override
public String toString() {
   StringBuffer buffer = new StringBuffer();
   Iterator iterator = this.options.values().iterator();
   buffer.append("[");

   // Each option prints as -short, or as --long when it has no short name, followed by its
   // description. Options are joined by ", " in the map's iteration order, for example "[-v
   // verbose, --help usage]".
   while(iterator.hasNext()) {
      OptionEntry option = (OptionEntry)iterator.next();
      if (option.shortName != null) {
         buffer.append("-");
         buffer.append(option.shortName);
      } else {
         buffer.append("--");
         buffer.append(option.longName);
      }

      buffer.append(" ");
      buffer.append(option.description);
      if (iterator.hasNext()) {
         buffer.append(", ");
      }
   }

   buffer.append("]");
   return buffer.toString();
}
}
