/*
 * Mapped superclass of the entities: a generated Long id and a timestamp version that Hibernate
 * uses for optimistic locking and that the syncs read as the last change. Two instances are equal
 * when they have the same id and one class is the other or a subclass of it, so a lazy proxy equals
 * the loaded object; instances without an id are equal only to themselves. The hash code follows
 * the id once there is one. Both are final, so a proxy answers them itself from its id, without
 * being loaded (one read in an earlier request too, as JSF compares a field's value with it).
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.Persistent;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import org.hibernate.proxy.HibernateProxyHelper;

@MappedSuperclass
public class PersistentImpl implements Persistent {

	private static final long serialVersionUID = -1604553744390213487L;

	private Long id;

	private Date version;

	@Override
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	@Override
	@Version
	@Temporal(TemporalType.TIMESTAMP)
	public Date getVersion() {
		return version;
	}

	@Override
	public void setVersion(final Date version) {
		this.version = version;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PersistentImpl)) {
			return false;
		}
		PersistentImpl outro = (PersistentImpl) obj;
		Long meuId = getId();
		if (meuId == null || !meuId.equals(outro.getId())) {
			return false;
		}
		// Proxies are compared by the class they stand for, without being initialized.
		Class<?> minhaClasse = HibernateProxyHelper.getClassWithoutInitializingProxy(this);
		Class<?> outraClasse = HibernateProxyHelper.getClassWithoutInitializingProxy(obj);
		return minhaClasse.isAssignableFrom(outraClasse) || outraClasse.isAssignableFrom(minhaClasse);
	}

	@Override
	public final int hashCode() {
		Long meuId = getId();
		return meuId == null ? System.identityHashCode(this) : meuId.hashCode();
	}

	@Override
	public String toString() {
		return HibernateProxyHelper.getClassWithoutInitializingProxy(this).getSimpleName() + "#" + getId();
	}

}
