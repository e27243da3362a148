/*
 * Adds an inner MapConverter to the state-holding base; the no-argument constructor leaves it null
 * until setConverter is called.
 */
package cn.net.mibevo.yd.common.utils.convert;

public abstract class AbstractNestingMapConverter extends  AbstractMapConverter {

	MapConverter converter;

	public AbstractNestingMapConverter() {

	}
	
	public AbstractNestingMapConverter(MapConverter converter) {
		this.converter = converter;
	}
	
	public MapConverter getConverter() {
		return converter;
	}

	public void setConverter(MapConverter converter) {
		this.converter = converter;
	}
}
