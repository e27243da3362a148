package cn.net.mibevo.yd.common.example;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import cn.net.mibevo.yd.common.data.domain.Model;
import lombok.Getter;
import lombok.Setter;

/**
 * Example entity; its table is book, the lower-cased class name that the repository uses.
 */
@Entity
public class Book extends Model<Long> {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	Long id;
	@Getter
	@Setter
	String name;
	@Getter
	@Setter
	int status;

	@Override
	public Long getIdentifier() {
		return id;
	}

	@Override
	public void setIdentifier(Long id) {
		this.id = id;
	}

	@Override
	public boolean isIdModified() {
		return id != null;
	}
}
