package cn.net.mibevo.yd.common.utils.convert;

import java.util.Map;

/**
 * Every converter in this package modifies the map it receives and returns that same map.
 */
public interface MapConverter {

	public Map<String, Object> convert(Map<String, Object> data);
}
