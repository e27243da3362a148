/*
 * Base converter that gives each instance its own mutable state map, which a setter can swap for
 * another.
 */
package cn.net.mibevo.yd.common.utils.convert;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractMapConverter implements MapConverter {

	Map stateData = new HashMap<>();

	public Map getStateData() {
		return stateData;
	}

	public void setStateData(Map stateData) {
		this.stateData = stateData;
	}

}
