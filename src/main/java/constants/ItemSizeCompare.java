package constants;

import com.fenlenex.Smart.Battery.Doctor.MonitorItem;

import java.util.Comparator;

/**
 * Orders items by size, largest first; equal sizes return 0, so stable sorts keep input order.
 */
public class ItemSizeCompare implements Comparator<MonitorItem> {

	// descent sort, from the most to the lowest
	@Override
	public int compare(MonitorItem item1, MonitorItem item2) {
		if(item1.getSize() == item2.getSize()){
			return 0;
		} else if(item1.getSize() < item2.getSize()){
			return 1;
		} else {
			return -1;
		}
	}

}
