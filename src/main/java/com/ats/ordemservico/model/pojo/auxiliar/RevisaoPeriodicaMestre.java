/*
 * A vehicle due for its periodic revision in the consultation: the vehicle, its owner and the last
 * revision order.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.io.Serializable;

public class RevisaoPeriodicaMestre implements Serializable {

	private static final long serialVersionUID = 402189601795070182L;

	private Veiculo veiculo;
	private Pessoa pessoa;
	private OrdemServico ultimaRevisao;

	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public OrdemServico getUltimaRevisao() {
		return ultimaRevisao;
	}

	public void setUltimaRevisao(OrdemServico ultimaRevisao) {
		this.ultimaRevisao = ultimaRevisao;
	}

}
