/*
 * Search of the prisms, with the check made before deleting one.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.PrismaPesquisaFacade;
import com.ats.ordemservico.model.bo.PrismaBO;
import com.ats.ordemservico.model.pojo.Prisma;

/**
 * Fachada de pesquisa de Prisma.
 *
 * @param <Pojo> Prisma.
 */
public class PrismaPesquisaFacadeImpl<Pojo extends Prisma> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements PrismaPesquisaFacade<Pojo> {

	private static final long serialVersionUID = 564956520709489864L;

	@SuppressWarnings("unchecked")
	@Override
	public boolean prismaUtilizado(Pojo prisma) {
		return ((PrismaBO<Pojo>) getBo()).prismaUtilizado(prisma);
	}

}
