/*
 * Holds one sensor reading: its type, its value and a millisecond timestamp. toString prints "N/A"
 * for a null type, a zero reading or a zero time.
 */
package unnamed;

import java.util.Date;

public class SensorReading {
	public String type;
	public double reading;
	public long time;

	public SensorReading(String type, double reading, long time) {
		this.type = type;
		this.reading = reading;
		this.time = time;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("type= " + '\'' + (type == null ? "N/A" : type) + '\'');
		double finalReading = (reading == 0)? 0:reading;
		sb.append("\nreading= " + (reading == 0? "N/A" : finalReading));
		sb.append("\ntime= " + ((time == 0)? "N/A" : new Date(time)));
		return sb.toString();
	}
}
