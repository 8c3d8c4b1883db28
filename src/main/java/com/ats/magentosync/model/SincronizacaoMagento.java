/*
 * JPA entity mapped to the sincronizacaomagento table, holding a generated id, a required text
 * value and a timestamp that the lifecycle callbacks set before each insert and update.
 */
package com.ats.magentosync.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "sincronizacaomagento")
public class SincronizacaoMagento implements Serializable {

	private static final long serialVersionUID = -3942856581878849109L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	/**
	 * Both columns are declared non-null; version needs no caller action because the callbacks
	 * below fill it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "version", nullable = false)
	private Date version;

	@Column(name = "valor", nullable = false)
	private String valor;

	@PreUpdate
	public void preUpdate() {
		this.version = new Date();
	}

	/**
	 * Runs before the first insert, so version is filled even if nothing ever assigned it.
	 */
	@PrePersist
	public void prePersist() {
		this.version = new Date();
	}

}
