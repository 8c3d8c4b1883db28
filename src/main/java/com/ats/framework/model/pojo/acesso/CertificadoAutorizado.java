/*
 * JPA entity for a client certificate authorized to open sessions; the session keeps the one the
 * user presented.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

@Entity
public class CertificadoAutorizado extends PersistentImpl {

	private static final long serialVersionUID = -7338452330937306549L;

}
