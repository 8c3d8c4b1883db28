/*
 * Tax message an ICMS rule prints on the fiscal documents.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class MensagemTributaria extends PersistentImpl {

	private static final long serialVersionUID = -4417880532264380291L;
}
