/*
 * Offers the active prisms from an injected PrismaBO as JSF SelectItem options. prismas fetches
 * them and guards against a null result. getPrismasSelectItem builds one option per prism and
 * passes the list through SelectItemUtil.normalizaOrdemDescricao. setPrismaBO must be called
 * before either method is used.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.ordemservico.model.bo.PrismaBO;
import com.ats.ordemservico.model.pojo.Prisma;
import com.ats.ordemservico.view.helper.PrismaSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class PrismaSelectItemHelperImpl<Pojo extends Prisma> implements PrismaSelectItemHelper<Pojo> {

	private PrismaBO<Prisma> prismaBO;
	
	public PrismaBO<Prisma> getPrismaBO() {
		if(prismaBO == null){
			// Fails loudly rather than returning null, so a missing injection shows up on the
			// first list request.
			throw new ConfigurationException("BO de prisma não configurado corretamente.");
		}
		return prismaBO;
	}

	public void setPrismaBO(PrismaBO<Prisma> prismaBO) {
		this.prismaBO = prismaBO;
	}

	@Override
	public Collection<Pojo> prismas() {
		// The BO result is cast unchecked to the generic type, so the caller's type parameter is
		// not checked at run time.
		return aplicaCollectionNotNull((Collection<Pojo>) getPrismaBO().listaPrismasAtivos());
	}

	@Override
	public List<SelectItem> getPrismasSelectItem() {
		return convertemEmListaDeSelectItem(prismas());
	}
	
	private Collection<Pojo> aplicaCollectionNotNull(Collection<Pojo> itens) {
		return NullUtil.collectionNotNull(itens);
	}

	private List<SelectItem> convertemEmListaDeSelectItem(Collection<Pojo> itens) {
		itens = aplicaCollectionNotNull(itens);		
		List<SelectItem> retorno = new ArrayList<SelectItem>();
		for(Pojo p:itens){			
			// The option value is the id as text and the label is the name, so the form receives a
			// String, not a number.
			retorno.add(new SelectItem(p.getId().toString(), p.getNome()));
		}		
		return SelectItemUtil.normalizaOrdemDescricao(retorno);		
	}
}
