/*
 * Reads a status spreadsheet into ItemPlanilhaGed records, taking the start row and the column of
 * each field from the first stored ConfigImportacaoStatusGed. The configuration is checked before
 * any cell is read, and every missing setting is reported at once. Each row becomes one item. Rows
 * whose phone number has 10 characters or fewer are left out and their protocols are gathered; if
 * any were gathered, a ValidationException replaces the result. The workbook opened at the start
 * is closed in a finally block once reading begins.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.planilha.ManipulaExcel;
import com.ats.telefonia.model.bo.ConfigImportacaoStatusGedBO;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.telefoniapojo.model.pojo.ConfigImportacaoStatusGed;
import com.ats.telefoniapojo.model.pojo.ItemPlanilhaGed;
import com.ats.venda.view.helper.telefonia.PlanilhaStatusContratoHelper;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlanilhaStatusContratoHelperImpl implements PlanilhaStatusContratoHelper {

	private ManipulaExcel excel;
	
	private ConfigImportacaoStatusGedBO<ConfigImportacaoStatusGed> configImportacaoStatusGedBO;
	
	
	@Override
	public Collection<ItemPlanilhaGed> colecaoItensPlanilhaStatusGed(InputStream planilha) {
		Collection<ItemPlanilhaGed> retorno;
		getExcel().iniciaArquivoExcel(planilha);
		try {
		getExcel().selecionaPlanilha(1); 
		
		retorno = new ArrayList<ItemPlanilhaGed>();
		
		SimpleDateFormat formato = new SimpleDateFormat("dd-MMM-yyyy");
		
		ConfigImportacaoStatusGed configColunas = validaConfiguracoes();
		
		Integer linha = configColunas.getLinhaInicio();
		
		formato.setLenient(false);
		
		List<String> protocolosComErro = new ArrayList<String>();
		
		// This is a do-while, so the start row is read even when it is blank. Reading stops at the
		// first following row whose column A is blank after trimming, whatever columns the
		// configuration names. For example, with start row 2 and data in rows 2 to 5, row 6 ends
		// the loop.
		do {
			
			ItemPlanilhaGed item = new ItemPlanilhaGed();
			
			item.setCpf(getExcel().retornaValorCelula(linha, 
					configColunas.getColunaCpf(),1));
			
			try {
				item.setDataVenda(getExcel().retornaValorCelulaData(linha, 
						configColunas.getColunaDataVenda()));
			}catch(Exception e) {
				// data ausente ou inválida: o campo fica sem valor
			}
			
			try {
				item.setDataAlteracaoStatus(getExcel().retornaValorCelulaData(linha, 
						configColunas.getColunaDataAlteracaoStatus()));
			}catch(Exception e) {
				// data ausente ou inválida: o campo fica sem valor
			}
			
			item.setCustCode(getExcel().retornaValorCelula(linha, 
					configColunas.getColunaCustCode(),1));
			
			item.setImei(getExcel().retornaValorCelula(linha, 
					configColunas.getColunaImei(),1));
			
			item.setNumeroTelefone(getExcel().retornaValorCelula(linha, 
					configColunas.getColunaNumeroTelefone(),1));
			
			item.setProtocoloGed(getExcel().retornaValorCelula(linha, 
					configColunas.getColunaProtocoloGed(),1));
			
			String iniciaisStatus = getExcel().retornaValorCelula(linha, 
					configColunas.getColunaStatusGed(),1);
			
			// A missing or unknown code leaves the status null instead of failing the row.
			item.setStatusContrato(getStatusContrato(iniciaisStatus));
			
			
		    item.setUsuario(getExcel().retornaValorCelula(linha, 
					configColunas.getColunaUsuario(),1));
			
		    // Only numbers longer than 10 characters are kept, reformatted with a hyphen. A
		    // shorter number drops the item and records its GED protocol so the user can find the
		    // row.
		    if(item.getNumeroTelefone().length() > 10) {
		    	item.setNumeroTelefone(formataNTC(item.getNumeroTelefone()));
				retorno.add(item);
		    }else {
		    	protocolosComErro.add(item.getProtocoloGed());
		    }
		
			linha = linha.intValue() + 1;
			
		} while(!getExcel().retornaValorCelula(linha, 
				"A",1).toString().trim().equals(""));
		
		// Errors are raised only after all rows are read, so the message lists every bad protocol,
		// each followed by " \n ". The valid items read so far are not returned.
		if(!NullUtil.isEmpty(protocolosComErro)) {
			StringBuilder sb = new StringBuilder();
			sb.append("Foi(ram) identificado(s) contrato(s) com número(s) de telefone(s) inválido(s) (coluna MSISDN) .")
			  .append("Realize a correção e importe novamente a planilha.")
			  .append("Abaixo segue a lista dos primeiros 10 registros incorretos:");
			for(String protocolo : protocolosComErro) {
				sb.append(protocolo+" \n ");
			}
			throw new ValidationException(sb.toString());
		}
		
		} finally {
		// An IOException on closing is printed and swallowed, so it never replaces the result or
		// an exception already on its way out.
		try {
			getExcel().finalizaPlanilha();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		
		return retorno;
	}

	/**
	 * Inserts a hyphen before the last four characters, so "11987654321" becomes "1198765-4321".
	 * The input needs at least four characters, and the caller only passes numbers longer than 10.
	 */
	private String formataNTC(String ntc) {
		String retorno = ntc.substring(0, ntc.length() - 4);
		retorno += "-"+ntc.substring(ntc.length() -4, ntc.length());
		return retorno;
	}
	
	// ========================================================
	// GETTERS AND SETTERS
	
	public ManipulaExcel getExcel() {
		// Creates a default ManipulaExcel on first use and keeps it afterwards. Every import on
		// this helper therefore shares one workbook handle, and imports must not overlap.
		if(excel == null) {
			setExcel(new ManipulaExcel());
		}
		
		return excel;
	}
	
	/**
	 * Matching against the two-letter codes is exact and case-sensitive, with null handled through
	 * NullUtil.stringNotNull. Anything else, such as "co" or "CO ", gives null.
	 */
	private StatusContrato getStatusContrato(String iniciaisStatus) {
		if(NullUtil.stringNotNull(iniciaisStatus).equals("CO")) {
			return StatusContrato.COMPLETO;
		} else if(NullUtil.stringNotNull(iniciaisStatus).equals("IC")) {
			return StatusContrato.INCOMPLETO;
		} else if(NullUtil.stringNotNull(iniciaisStatus).equals("SB")) {
			return StatusContrato.SEM_BATIMENTO;
		} else if(NullUtil.stringNotNull(iniciaisStatus).equals("SF")) {
			return StatusContrato.FRAUDE;
		} else if(NullUtil.stringNotNull(iniciaisStatus).equals("RC")) {
			return StatusContrato.RECEBIDO;
		} else if(NullUtil.stringNotNull(iniciaisStatus).equals("AD")) {
			return StatusContrato.ANOMALIA_DEFINITIVA;
		} else if(NullUtil.stringNotNull(iniciaisStatus).equals("LI")) {
			return StatusContrato.LIBERADO;
		} else {
			return null;
		}
	}

	public void setExcel(ManipulaExcel excel) {
		this.excel = excel;
	}

	public ConfigImportacaoStatusGedBO<ConfigImportacaoStatusGed> getConfigImportacaoStatusGedBO() {
		// Throws a ConfigurationException when the BO was never injected, rather than a
		// NullPointerException later.
		if(configImportacaoStatusGedBO == null) {
			throw new ConfigurationException("O BO de configuração da planilha de status GED não foi configurada.");
		}
		return configImportacaoStatusGedBO;
	}

	public void setConfigImportacaoStatusGedBO(
			ConfigImportacaoStatusGedBO<ConfigImportacaoStatusGed> configImportacaoStatusGedBO) {
		this.configImportacaoStatusGedBO = configImportacaoStatusGedBO;
	}
	
	/**
	 * The record used depends on the order buscaTodos returns; any others are ignored. The checks
	 * collect into one ListaMensagens, so a single ValidationException names every unset column. A
	 * start row of 0 counts as unset.
	 */
	private ConfigImportacaoStatusGed validaConfiguracoes() {
		ListaMensagens msgs = new ListaMensagens();
		
		Collection<ConfigImportacaoStatusGed> config = getConfigImportacaoStatusGedBO().buscaTodos();
		
		if(NullUtil.isEmpty(config)) {
			throw new ValidationException("Não existem configurações de coluna cadastradas para importação de planilha de status GED.");
		}
		
		ConfigImportacaoStatusGed configColunas = config.iterator().next();
		
		if(configColunas.getLinhaInicio() == 0) {
			msgs.adicionarErro("A configuração da linha de início não foi realizada.");
		}
		
		
		if(NullUtil.isEmpty(configColunas.getColunaCpf())) {
			msgs.adicionarErro("A configuração da coluna CPF não foi realizada.");
		}
		
		if(NullUtil.isEmpty(configColunas.getColunaCustCode())) {
			msgs.adicionarErro("A configuração da coluna CustCode não foi realizada.");
		}
		
		if(NullUtil.isEmpty(configColunas.getColunaDataAlteracaoStatus())) {
			msgs.adicionarErro("A configuração da coluna 'Data de alteração do status' não foi realizada.");
		}
		
		if(NullUtil.isEmpty(configColunas.getColunaDataVenda())) {
			msgs.adicionarErro("A configuração da coluna 'Data da venda' não foi realizada.");
		}
		
		if(NullUtil.isEmpty(configColunas.getColunaImei())) {
			msgs.adicionarErro("A configuração da coluna 'Imei' não foi realizada.");
		}
		
		if(NullUtil.isEmpty(configColunas.getColunaNumeroTelefone())) {
			msgs.adicionarErro("A configuração da coluna 'Número de telefone' não foi realizada.");
		}
		
		if(NullUtil.isEmpty(configColunas.getColunaProtocoloGed())) {
			msgs.adicionarErro("A configuração da coluna 'Protocolo GED' não foi realizada.");
		}
		
		if(NullUtil.isEmpty(configColunas.getColunaStatusGed())) {
			msgs.adicionarErro("A configuração da coluna 'Status GED' não foi realizada.");
		}
		
		if(NullUtil.isEmpty(configColunas.getColunaUsuario())) {
			msgs.adicionarErro("A configuração da coluna 'Usuário' não foi realizada.");
		}
		
		if(!NullUtil.isEmpty(msgs.getErros())) {
			throw new ValidationException(msgs);
		}
		
		return configColunas;
	}
	
}
