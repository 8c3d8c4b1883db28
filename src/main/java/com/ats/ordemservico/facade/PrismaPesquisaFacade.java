/*
 * Search of prisms, with the check made before deleting one.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.Prisma;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lucene search of prisms keyed by the generic SearchFilter; the Pojo parameter lets one search
 * bean work for any Prisma subtype.
 */
public interface PrismaPesquisaFacade <Pojo extends Prisma> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

	/**
	 * Read-only, and with SUPPORTS it joins the caller's transaction when one is open and
	 * otherwise runs without opening one.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean prismaUtilizado(Pojo prisma);

}
