/*
 * Vehicle and equipment models: the active ones by name, those of a brand, and whether a model is in
 * use by a vehicle, a piece of equipment, a defect or an item applicability (then it is not deleted).
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;
import com.ats.ordemservico.model.pojo.Equipamento;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.ModeloAplicado;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.util.ArrayList;
import java.util.Collection;

/**
 * BO de modelos.
 *
 * @param <Pojo> Modelo.
 */
public class ModeloBOImpl<Pojo extends Modelo> extends CadastroOrdemServicoBOImpl<Pojo> implements ModeloBO<Pojo> {

	private static final long serialVersionUID = 7395201862526305133L;

	@Override
	public Collection<Pojo> listaModelosAtivos() {
		return getCadastroDAO().listaAtivos(null, null, "nome");
	}

	@Override
	public Collection<Pojo> buscaModelosPorMarca(Marca marca) {
		if (marca == null || marca.getId() == null) {
			return new ArrayList<Pojo>();
		}
		return getCadastroDAO().listaAtivos("marca.id", marca.getId(), "nome");
	}

	@Override
	public boolean estaSendoUtilizado(Pojo modelo) {
		return usoRegistro(modelo);
	}

	@Override
	protected boolean usoRegistro(Pojo modelo) {
		return getCadastroDAO().referenciado(modelo, Veiculo.class, "modelo")
				|| getCadastroDAO().referenciado(modelo, Equipamento.class, "modelo")
				|| getCadastroDAO().referenciado(modelo, DefeitoModeloMarca.class, "modelos")
				|| getCadastroDAO().referenciado(modelo, ModeloAplicado.class, "modelo");
	}

	@Override
	protected String mensagemRegistroUtilizado(Pojo modelo) {
		return "O modelo " + modelo.getNome() + " está sendo utilizado e não pode ser excluído.";
	}

}
