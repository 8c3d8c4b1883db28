package com.ats.ordemservico.view.helper;

import com.ats.ordemservico.model.pojo.Prisma;

import java.util.Collection;
import java.util.List;

/**
 * Interface responsavel pela listagem de prismas. 
 *
 * @param <Pojo>
 */
public interface PrismaSelectItemHelper<Pojo extends Prisma> {
	
	/**
	 * Retorna lista de prismas.
	 * 
	 * @return
	 */
	public abstract Collection<Pojo> prismas();

	/**
	 * Retorna a lista de prismas para ser usada como select item.
	 * 
	 * @return
	 */
	public abstract List<javax.faces.model.SelectItem> getPrismasSelectItem();
}
