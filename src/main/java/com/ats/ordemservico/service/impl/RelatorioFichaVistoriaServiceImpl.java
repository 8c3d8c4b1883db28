/*
 * Data of the print of an inspection sheet (ficha de vistoria): the sheet of the filter, read in
 * one read-only transaction, gives one row a kind of damage and one row an item the client may
 * leave, each with its group; the parameters are the sheet's description, declaration and
 * observation and, when the print is for a service order, its number, client and, for a vehicle
 * order, the plate. The reports offered are the ones set in the bean definition.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.FichaVistoria;
import com.ats.ordemservico.model.pojo.ObjetoCliente;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.StatusCheckList;
import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoFichaVistoria;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class RelatorioFichaVistoriaServiceImpl implements SimplesRelatorioService<ImpressaoFichaVistoria> {

	private BO<FichaVistoria> fichaVistoriaBO;

	private Collection<Relatorio> relatorios;

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public DadosRelatorioSimples montaDataSource(Relatorio rel, ImpressaoFichaVistoria filtro) {
		if (filtro == null || filtro.getFicha() == null || filtro.getFicha().getId() == null) {
			throw new ValidationException("Informe o modelo da ficha de vistoria.");
		}
		FichaVistoria ficha = getFichaVistoriaBO().buscaPeloId(filtro.getFicha().getId());
		if (ficha == null) {
			return null;
		}
		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("descricao", ficha.getDescricao());
		parametros.put("declaracao", ficha.getDeclaracao());
		parametros.put("observacao", ficha.getObservacao());
		OrdemServico os = filtro.getOs();
		if (os != null) {
			parametros.put("numero", os.getCodigoPedido());
			parametros.put("cliente", os.getPessoa() == null ? null : os.getPessoa().getNome());
			if (os instanceof OrdemServicoVeiculo && ((OrdemServicoVeiculo) os).getVeiculo() != null) {
				parametros.put("placa", ((OrdemServicoVeiculo) os).getVeiculo().getPlaca());
			}
		}

		List<Map<String, ?>> linhas = new ArrayList<Map<String, ?>>();
		if (ficha.getTiposAvarias() != null) {
			for (StatusCheckList avaria : ficha.getTiposAvarias()) {
				linhas.add(linha("Tipos de avaria", avaria.getNome()));
			}
		}
		if (ficha.getItensDeixados() != null) {
			for (ObjetoCliente objeto : ficha.getItensDeixados()) {
				linhas.add(linha("Itens deixados pelo cliente", objeto.getNome()));
			}
		}
		return new DadosRelatorioSimples(new JRMapCollectionDataSource(new ArrayList<Map<String, ?>>(linhas)), parametros);
	}

	private static Map<String, Object> linha(String grupo, String descricao) {
		Map<String, Object> linha = new HashMap<String, Object>();
		linha.put("grupo", grupo);
		linha.put("descricao", descricao);
		return linha;
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		return relatorios == null ? new ArrayList<Relatorio>() : relatorios;
	}

	public BO<FichaVistoria> getFichaVistoriaBO() {
		if (fichaVistoriaBO == null) {
			throw new ConfigurationException("BO de ficha de vistoria não informado.");
		}
		return fichaVistoriaBO;
	}

	public void setFichaVistoriaBO(BO<FichaVistoria> fichaVistoriaBO) {
		this.fichaVistoriaBO = fichaVistoriaBO;
	}

	public Collection<Relatorio> getRelatorios() {
		return relatorios;
	}

	public void setRelatorios(Collection<Relatorio> relatorios) {
		this.relatorios = relatorios;
	}

}
