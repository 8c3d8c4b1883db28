/*
 * Workshop prisms: the active ones by name, and whether a prism is on a vehicle service order (then
 * it is not deleted).
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.ordemservico.model.bo.PrismaBO;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.Prisma;

import java.util.Collection;

/**
 * BO de prismas.
 *
 * @param <Pojo> Prisma.
 */
public class PrismaBOImpl<Pojo extends Prisma> extends CadastroOrdemServicoBOImpl<Pojo> implements PrismaBO<Pojo> {

	private static final long serialVersionUID = 3021749152542101391L;

	@Override
	public Collection<Pojo> listaPrismasAtivos() {
		return getCadastroDAO().listaAtivos(null, null, "nome");
	}

	@Override
	public boolean prismaUtilizado(Pojo prisma) {
		return usoRegistro(prisma);
	}

	@Override
	protected boolean usoRegistro(Pojo prisma) {
		return getCadastroDAO().referenciado(prisma, OrdemServicoVeiculo.class, "prisma");
	}

	@Override
	protected String mensagemRegistroUtilizado(Pojo prisma) {
		return "O prisma " + prisma.getNome() + " está sendo utilizado e não pode ser excluído.";
	}

}
