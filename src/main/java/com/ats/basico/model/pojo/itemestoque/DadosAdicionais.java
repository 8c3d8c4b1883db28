/*
 * One kind of additional data of an item; each kind is a subclass with its own table.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class DadosAdicionais extends PersistentImpl {

	private static final long serialVersionUID = -3824012694211266103L;
}
