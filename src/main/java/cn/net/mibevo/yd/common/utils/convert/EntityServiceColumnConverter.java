/*
 * Looks up the entity whose id sits in idField through EntityService and copies that entity's
 * nameField value into addNameField.
 */
package cn.net.mibevo.yd.common.utils.convert;

import cn.hutool.core.bean.BeanUtil;
import cn.net.mibevo.yd.common.data.service.EntityService;

import java.util.Map;

public class EntityServiceColumnConverter implements MapConverter {

	EntityService entityService;
	String idField;
	String nameField;
	String addNameField;

	public EntityServiceColumnConverter(EntityService entityService, String idField, String nameField,
			String addNameField) {
		this.entityService = entityService;
		this.idField = idField;
		this.nameField = nameField;
		this.addNameField = addNameField;
	}

	public Map<String, Object> convert(Map<String, Object> data) {

		// Each call makes one getById call per map; when no entity comes back the map is
		// unchanged, and an existing addNameField is overwritten.
		if (data.containsKey(idField)) {
			Object id = data.get(idField);
			Object entity = entityService.getById(id);
			if (entity != null) {
				data.put(addNameField, BeanUtil.getFieldValue(entity, nameField));
			}
		}
		return data;
	}

}
