/*
 * Takes an uploaded .xls spreadsheet of serial numbers and a chosen Filial, has the helper pull
 * the serials out of the file and the service check them against that branch, then puts the result
 * into a fresh filter on the print dialog bean and starts an XLS report download. It can also
 * stream a blank template workbook from the web application's WEB-INF/excel folder straight into
 * the HTTP response. confirmar validates any attached file's extension and then the branch before
 * executaConfirmacao runs, and any exception becomes a user message. The helper, service and print
 * dialog are injected through setters, and the helper and service getters fail with
 * ConfigurationException when unset.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.SerialConferidoInventario;
import com.ats.estoque.model.pojo.filtro.ConferenciaSerieInventariadaFilter;
import com.ats.estoque.model.service.impl.ImportaPlanilhaSerieInventariadaServiceImpl;
import com.ats.estoque.view.helper.impl.ImportacaoPlanilhaSeriesInventariadasHelperImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.util.ReportFileUtil;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ImportaPlanilhaSeriesInventariadasManutencaoBeanImpl extends AbstractDialogoBean {

	private ImportacaoPlanilhaSeriesInventariadasHelperImpl helper;
	private ImportaPlanilhaSerieInventariadaServiceImpl importaPlanilhaService;
	private UploadedFile arquivoConteudo;

	private DialogoImpressaoBean<ConferenciaSerieInventariadaFilter> dialogoImpressaoBean;
	private Filial filial;

	@Override
	protected String executaCancelamento() {
		return null;
	}

	public void baixarTemplateVazio() {
		InputStream inp;
		HSSFWorkbook planilha = null;
		try {
			// The file path is the context root's real path on disk plus the template's fixed
			// location under WEB-INF.
			inp = new FileInputStream(FacesContext.getCurrentInstance().getExternalContext().getRealPath("")
					+ "/WEB-INF/excel/templateConferenciaSerieInventario.xls");

			try {
				// HSSFWorkbook parses the stream as a binary .xls workbook.
				planilha = new HSSFWorkbook(inp);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (planilha == null) {
			return;
		}
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();

		try {
			response.setContentType(ReportFileUtil.getMime(FormatoRelatorio.XLS));
			// The attachment disposition makes the browser save the bytes under this fixed file
			// name.
			response.setHeader("Content-disposition", "attachment; filename=templatePadraoConferenciaInv.xls");
			// The workbook bytes go directly to the servlet output stream rather than through a
			// JSF view.
			OutputStream escritor = response.getOutputStream();
			planilha.write(escritor);
			escritor.close();
			// responseComplete tells JSF to skip rendering a page, so the written workbook is the
			// whole response.
			context.responseComplete();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String confirmar() {
		try {
			// Validation runs first; a ValidationException from it skips executaConfirmacao
			// entirely.
			valida();
			return executaConfirmacao();
		} catch (Exception e) {
			getMsgService().exception(e);
			return RETORNO_CONFIRMAR;
		}
	}

	private void valida() {
		// Checks run in this order and stop at the first failure, so a bad extension is reported
		// even when no branch is chosen.
		validaArquivo();
		validaFilial();
	}

	private void validaFilial() {
		if (getFilial() == null) {
			throw new ValidationException("Filial não pode ficar em branco.");
		}

	}

	@Override
	protected String executaConfirmacao() {
		// Starts empty, so when no file is attached the report is still produced with no rows.
		List<SerialConferidoInventario> dadosImpressao = new ArrayList<SerialConferidoInventario>();
		if (getArquivoConteudo() != null) {
			try {
				// The helper turns the upload stream into serial strings, and the service checks
				// those serials for the selected branch.
				List<String> series = getHelper().listaSeriais(getArquivoConteudo().getInputStream());
				dadosImpressao = getImportaPlanilhaService().executaConferenciaSeriais(series, getFilial());
			} catch (IOException e) {
				// Read errors become a ValidationException, which confirmar turns into a user
				// message.
				throw new ValidationException("Erro na leitura do arquivo.");
			}
		}

		// A new filter is built on each confirmation, so no rows from an earlier run remain in the
		// report.
		getDialogoImpressaoBean().setFiltro(new ConferenciaSerieInventariadaFilter());
		getDialogoImpressaoBean().getFiltro().setDados(dadosImpressao);
		getDialogoImpressaoBean().getFiltro().setFilialConferida(getFilial());
		getDialogoImpressaoBean().setFormato("XLS");
		// Triggers the report download from the print dialog using the filter and the XLS format
		// set above.
		getDialogoImpressaoBean().baixarZipado(false);

		return RETORNO_CONFIRMAR;
	}

	private void validaArquivo() {
		// Only the last three characters of the name are compared, and case is ignored:
		// "lista.Xls" gives "XLS" and passes, while "lista.xlsx" gives "LSX" and is rejected.
		if (arquivoConteudo != null && !arquivoConteudo.getName()
				.substring(arquivoConteudo.getName().length() - 3, arquivoConteudo.getName().length()).toUpperCase()
				.equals("XLS")) {
			throw new ValidationException(
					"O formato do arquivo informado não é válido. Informe um arquivo em formato xls.");
		}
	}

	public ImportacaoPlanilhaSeriesInventariadasHelperImpl getHelper() {
		// Fails at once with a ConfigurationException if the helper was never injected.
		if (helper == null) {
			throw new ConfigurationException("O helper de series inventariadas não foi configurado.");
		}
		return helper;
	}

	public void setHelper(ImportacaoPlanilhaSeriesInventariadasHelperImpl helper) {
		this.helper = helper;
	}

	public UploadedFile getArquivoConteudo() {
		return arquivoConteudo;
	}

	public void setArquivoConteudo(UploadedFile arquivoConteudo) {
		this.arquivoConteudo = arquivoConteudo;
	}

	public ImportaPlanilhaSerieInventariadaServiceImpl getImportaPlanilhaService() {
		if (importaPlanilhaService == null) {
			throw new ConfigurationException("O serviço de séries inventariadas não foi configurado.");
		}
		return importaPlanilhaService;
	}

	public void setImportaPlanilhaService(ImportaPlanilhaSerieInventariadaServiceImpl importaPlanilhaService) {
		this.importaPlanilhaService = importaPlanilhaService;
	}

	public DialogoImpressaoBean<ConferenciaSerieInventariadaFilter> getDialogoImpressaoBean() {
		return dialogoImpressaoBean;
	}

	public void setDialogoImpressaoBean(
			DialogoImpressaoBean<ConferenciaSerieInventariadaFilter> dialogoImpressaoBean) {
		this.dialogoImpressaoBean = dialogoImpressaoBean;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

}
