/*
 * Holiday date; due dates that fall on it move to the next working day.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class Feriado extends PersistentImpl {

	private static final long serialVersionUID = 2130912088843022330L;

	private Date data;

	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}
}
