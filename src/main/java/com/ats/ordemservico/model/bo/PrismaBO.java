/*
 * Workshop prisms: the active ones and whether one is in use.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.Prisma;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PrismaBO <Pojo extends Prisma> extends BO<Pojo> {

	/**
	 * Same read-only SUPPORTS transaction as the other lookups of the registers.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> listaPrismasAtivos();

	/**
	 * Both prism facades, the register one and the search one, cast their BO to this interface and
	 * return this answer as it comes, before a prism is deleted.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean prismaUtilizado(Pojo prisma);

}
