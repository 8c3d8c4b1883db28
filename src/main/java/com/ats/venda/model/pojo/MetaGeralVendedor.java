/*
 * A sales goal of one seller (the seller is MetaGeral's, in the metageral row, where the goal queries read it).
 */
package com.ats.venda.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class MetaGeralVendedor extends MetaGeral {

	private static final long serialVersionUID = 345135130630345771L;
}
