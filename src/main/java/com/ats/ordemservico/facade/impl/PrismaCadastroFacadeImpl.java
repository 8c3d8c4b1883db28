/*
 * Maintenance of the prisms; deletion is refused for a prism in use.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.PrismaCadastroFacade;
import com.ats.ordemservico.model.bo.PrismaBO;
import com.ats.ordemservico.model.pojo.Prisma;

/**
 * Fachada de cadastro de Prisma.
 *
 * @param <Pojo> Prisma.
 */
public class PrismaCadastroFacadeImpl<Pojo extends Prisma> extends GenericCadastroFacade<Pojo> implements PrismaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 886530128631368448L;

	@SuppressWarnings("unchecked")
	@Override
	public boolean prismaUtilizado(Pojo prisma) {
		return ((PrismaBO<Pojo>) getBo()).prismaUtilizado(prisma);
	}

}
