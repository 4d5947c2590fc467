/*
 * Orders MonitorItem objects by percentage in descending order, so sorting puts the highest
 * percentage first.
 */
package constants;

import com.fenlenex.Smart.Battery.Doctor.MonitorItem;

import java.util.Comparator;

public class ItemPercentCompare implements Comparator<MonitorItem> {

	@Override
	public int compare(MonitorItem item1, MonitorItem item2) {
		if(item1.getPercentage() == item2.getPercentage()){
			return 0;
		} else if(item1.getPercentage() < item2.getPercentage()){
			// Smaller percentage sorts later; 10 versus 40 returns 1.
			return 1;
		} else {
			return -1;
		}
	}

}
