/*
 * Imports a GED status spreadsheet uploaded by the user. executaConfirmacao validates the upload
 * and has the helper parse the file's stream into ItemPlanilhaGed rows. It passes those rows, with
 * the atualizaStatusJaCo flag, to the import service. It then splits the items the service returns
 * into the encontrados, divergentes and naoEncontrados collections for display. Validation
 * failures from any of these steps are turned into messages by the exception translation service
 * instead of propagating.
 */
package com.ats.venda.view.bean.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefoniapojo.model.pojo.ItemPlanilhaGed;
import com.ats.venda.service.telefonia.ImportacaoStatusGedService;
import com.ats.venda.view.helper.telefonia.PlanilhaStatusContratoHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.myfaces.custom.fileupload.UploadedFile;

public class ImportaPlanilhaStatusGedManutencaoBeanImpl extends AbstractDialogoBean {

	/**
	 * Set by the view's upload component; executaValidacoes rejects the import while it is still
	 * null.
	 */
	private UploadedFile arquivoConteudo;
	private ImportacaoStatusGedService importacaoStatusGedService;
	private PlanilhaStatusContratoHelper planilhaStatusContratoHelper;
	private ExceptionTranslationService exceptionTranslationService;

	/**
	 * These three lists are rebuilt only after a successful import, so they hold the last run's
	 * results and stay null before the first one.
	 */
	private Collection<ItemPlanilhaGed> encontrados;
	private Collection<ItemPlanilhaGed> naoEncontrados;
	private Collection<ItemPlanilhaGed> divergentes;
	/**
	 * Passed unchanged to importaStatusGed; nothing here gives it a default, so it may reach the
	 * service as null.
	 */
	private Boolean atualizaStatusJaCo;

	@Override
	protected String executaConfirmacao() {
		try {
			// Validation runs before the stream is opened, so a missing or wrongly named file is
			// reported without reading anything.
			executaValidacoes();
			Collection<ItemPlanilhaGed> lista = getPlanilhaStatusContratoHelper().colecaoItensPlanilhaStatusGed(
					getArquivoConteudo().getInputStream());
			Collection<ItemPlanilhaGed> itens = getImportacaoStatusGedService().importaStatusGed(lista,
					getAtualizaStatusJaCo());
			preencheColecoes(itens);
			getMsgService().info("A planilha de status GED foi importada com sucesso.");
		} catch (ValidationException e) {
			ListaMensagens msgs = getExceptionTranslationService().toListaMensagens(e);
			ValidationUtil.trataMensagens(msgs);
		} catch (IOException e) {
			e.printStackTrace();
			ListaMensagens msgs = getExceptionTranslationService().toListaMensagens(
					new ValidationException("Não foi possível ler a planilha selecionada."));
			ValidationUtil.trataMensagens(msgs);
		}
		return null;
	}

	private void executaValidacoes() {
		if (getArquivoConteudo() == null) {
			throw new ValidationException("Selecione a planilha a ser importada.");
		}
		validaExtensaoArquivo();
	}

	private void validaExtensaoArquivo() {
		// Takes the last three characters of the name: for "status.xls" (length 10) this is
		// substring(7, 10) = "xls". The check is case-sensitive, so "STATUS.XLS" and "dados.xlsx"
		// are both rejected.
		String formatoGED = getArquivoConteudo().getName().trim()
				.substring(getArquivoConteudo().getName().length() - 3, getArquivoConteudo().getName().length());
		if (!NullUtil.isEmpty(formatoGED)) {
			if (!formatoGED.equals("xls")) {
				throw new ValidationException("Essa rotina não suporta o formato do arquivo utilizado, "
						+ "o formato suportado é o excel 97-2003(xls).");
			}
		}
	}

	/**
	 * Each item lands in exactly one list by its StatusItemExtrato; an item with any other status
	 * is left out of all three.
	 */
	private void preencheColecoes(Collection<ItemPlanilhaGed> itensGed) {
		setEncontrados(new ArrayList<ItemPlanilhaGed>());
		setNaoEncontrados(new ArrayList<ItemPlanilhaGed>());
		setDivergentes(new ArrayList<ItemPlanilhaGed>());
		for (ItemPlanilhaGed item : itensGed) {
			if (item.getStatusEncontradoOuNao().equals(StatusItemExtrato.ENCONTRADO)) {
				getEncontrados().add(item);
			} else if (item.getStatusEncontradoOuNao().equals(StatusItemExtrato.DIVERGENTE)) {
				getDivergentes().add(item);
			} else if (item.getStatusEncontradoOuNao().equals(StatusItemExtrato.NAO_ENCONTRADO)) {
				getNaoEncontrados().add(item);
			}
		}
	}

	@Override
	protected String executaCancelamento() {
		// Cancelling changes nothing, so the uploaded file and the last results stay on the bean.
		return null;
	}

	public UploadedFile getArquivoConteudo() {
		return arquivoConteudo;
	}

	public void setArquivoConteudo(UploadedFile arquivoConteudo) {
		this.arquivoConteudo = arquivoConteudo;
	}

	/**
	 * Like the other dependency getters here, this fails with ConfigurationException when the
	 * service was not injected, rather than letting a null be used.
	 */
	public ImportacaoStatusGedService getImportacaoStatusGedService() {
		if (importacaoStatusGedService == null) {
			throw new ConfigurationException("O serviço de importação de status GED não foi configurado.");
		}
		return importacaoStatusGedService;
	}

	public void setImportacaoStatusGedService(ImportacaoStatusGedService importacaoStatusGedService) {
		this.importacaoStatusGedService = importacaoStatusGedService;
	}

	public PlanilhaStatusContratoHelper getPlanilhaStatusContratoHelper() {
		if (planilhaStatusContratoHelper == null) {
			throw new ConfigurationException("O helper referente à planilha de status não foi configurado.");
		}
		return planilhaStatusContratoHelper;
	}

	public void setPlanilhaStatusContratoHelper(PlanilhaStatusContratoHelper planilhaStatusContratoHelper) {
		this.planilhaStatusContratoHelper = planilhaStatusContratoHelper;
	}

	public ExceptionTranslationService getExceptionTranslationService() {
		if (exceptionTranslationService == null) {
			throw new ConfigurationException("O serviço de tradução de mensagens não foi configurado.");
		}
		return exceptionTranslationService;
	}

	public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
		this.exceptionTranslationService = exceptionTranslationService;
	}

	public Collection<ItemPlanilhaGed> getEncontrados() {
		return encontrados;
	}

	public void setEncontrados(Collection<ItemPlanilhaGed> encontrados) {
		this.encontrados = encontrados;
	}

	public Collection<ItemPlanilhaGed> getNaoEncontrados() {
		return naoEncontrados;
	}

	public void setNaoEncontrados(Collection<ItemPlanilhaGed> naoEncontrados) {
		this.naoEncontrados = naoEncontrados;
	}

	public Collection<ItemPlanilhaGed> getDivergentes() {
		return divergentes;
	}

	public void setDivergentes(Collection<ItemPlanilhaGed> divergentes) {
		this.divergentes = divergentes;
	}

	public Boolean getAtualizaStatusJaCo() {
		return atualizaStatusJaCo;
	}

	public void setAtualizaStatusJaCo(Boolean atualizaStatusJaCo) {
		this.atualizaStatusJaCo = atualizaStatusJaCo;
	}
}
