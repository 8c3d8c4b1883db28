/*
 * Backs the edit form of a FichaVistoria pojo, filling defaults for display and save, handing the
 * two detail lists to injected master-detail helpers and turning an uploaded file into the pojo's
 * image bytes. processaParaGravacao runs both detail helpers, validates and if needed shrinks a
 * new upload, then defaults the active flag to false, while processaParaExibicao defaults it to
 * true. imprimirFicha runs the same save preparation first, so a preview sees exactly the pojo a
 * save would, and then passes a print filter to the injected print bean as PDF. Each detail-helper
 * getter re-binds the helper to this form's current bean before returning it.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ImageUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.ordemservico.model.pojo.FichaVistoria;
import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoFichaVistoria;
import com.ats.ordemservico.model.pojo.auxiliar.ObjetoClienteAux;
import com.ats.ordemservico.model.pojo.auxiliar.StatusCheckListAux;
import com.ats.ordemservico.model.pojo.enumeration.TipoSistemaOrdemServico;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.ordemservico.view.bean.FichaVistoriaDialogoImpressaoBean;
import com.ats.ordemservico.view.helper.ModeloFichaVistoriaFormHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.myfaces.custom.fileupload.UploadedFile;

public class ModeloFichaVistoriaFormHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends FichaVistoria> extends AbstractFormHelper<Bean, Pojo> implements ModeloFichaVistoriaFormHelper<Bean, Pojo> {
	private UploadedFile imagem;

	private MessageService messageService;
	private FichaVistoriaGenericMestreDetalheHelperImpl<Bean, FichaVistoria, ObjetoClienteAux> itensDeixadosHelper;
	private FichaVistoriaGenericMestreDetalheHelperImpl<Bean, FichaVistoria, StatusCheckListAux> tipoAvariaHelper;
	private FichaVistoriaDialogoImpressaoBean<ImpressaoFichaVistoria> impressaoFichaVistoriaBean;
	private OrdemServicoConfigurationService oSConfService;

	@Override
	public void limpa() {
		// Clearing the upload means the next save leaves the pojo's stored image bytes untouched,
		// because processaParaGravacao only touches the image when an upload is present.
		setImagem(null);
		getItensDeixadosHelper().limpa();
		getTipoAvariaHelper().limpa();
	}

	public void processaParaExibicao() {
		// A record whose active flag is unset is shown as active.
		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(true);
		}

		getItensDeixadosHelper().processaParaExibicao();
		getTipoAvariaHelper().processaParaExibicao();
	}

	public void processaParaGravacao() {

		getItensDeixadosHelper().processaParaGravacao();
		getTipoAvariaHelper().processaParaGravacao();

		// A failed validation or resize is reported through the message service and not rethrown,
		// so saving still continues with the previous image bytes and the active default below.
		if (getImagem() != null) {
			try {
				validaImagem();
				redimesionaImagem();
			} catch (Exception e) {
				getMessageService().exception(e);
			}
		}
		// On save an unset flag becomes false, the opposite of the display default.
		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(false);
		}
	}

	// Reduces the uploaded image to at most 600x250 before storing it in the pojo
	private void redimesionaImagem() {
		try {

			if (getImagem() != null) {
				InputStream entrada = getImagem().getInputStream();
				BufferedImage img;
				try {
					img = ImageIO.read(entrada);
				} finally {
					entrada.close();
				}
				// An image already within both bounds keeps its original uploaded bytes, with no
				// re-encoding.
				if (img.getHeight() <= 250 && img.getWidth() <= 600) {
					getPojo().setImagem(getImagem().getBytes());
				} else {

					ImageIcon imageFicha = new ImageIcon(img);
					String nomeImagem = getImagem().getName().trim();
					// The output format is the text after the last dot of the file name; with no
					// dot, lastIndexOf gives -1 and the whole trimmed name is used.
					String formatoImagem = nomeImagem.substring(nomeImagem.lastIndexOf('.') + 1);

					// Each candidate is the other side's length when one side hits its cap, and
					// the clamps below keep whichever fits, which preserves the aspect ratio.
					// Example: 1000x1000 gives height 600 and width 250, clamped to 250x250;
					// 3000x300 gives height 60 and width 2500, clamped to 600x60. Integer division
					// truncates.
					int height = 600 * img.getHeight() / img.getWidth();
					int width = 250 * img.getWidth() / img.getHeight();
					// JPEG has no alpha channel, so it gets an RGB buffer, while other formats
					// keep ARGB so transparency survives.
					boolean semAlfa = formatoImagem.equalsIgnoreCase("jpg") || formatoImagem.equalsIgnoreCase("jpeg");
					BufferedImage imgFinal = new BufferedImage(width > 600 ? 600 : width, height > 250 ? 250 : height, semAlfa ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
					imageFicha.setImage(imageFicha.getImage().getScaledInstance(width > 600 ? 600 : width, height > 250 ? 250 : height, 100));
					(imgFinal.getGraphics()).drawImage(imageFicha.getImage(), 0, 0, null);
					ByteArrayOutputStream ficha = new ByteArrayOutputStream();
					ImageIO.write(imgFinal, formatoImagem, ficha);
					getPojo().setImagem(ficha.toByteArray());
				}

			}
		} catch (IOException e) {

			getMessageService().exception(e);
		}
	}

	@Override
	public void validaImagem() {
		// Each ImageUtil check signals a bad image by returning true, and a ValidationException
		// here stops processaParaGravacao before the resize step.
		if (ImageUtil.validaFormato(getImagem()))
			throw new ValidationException("Imagem com formato inválido, os formatos suportado são: jpeg, jpg, png e gif.");
		if (ImageUtil.validaTamanhoImagem(getImagem(), 1054152))
			throw new ValidationException("Imagem com tamanho inválido, O tamanho máximo é de 1MB para a imagem.");
	}

	public FichaVistoriaGenericMestreDetalheHelperImpl<Bean, FichaVistoria, ObjetoClienteAux> getItensDeixadosHelper() {
		if (itensDeixadosHelper == null) {
			// Fails fast when the helper was not injected, and re-binds the bean on every call so
			// the helper always works against this form's current bean.
			throw new ConfigurationException("O Helper de mestre detlahe não informado.");
		}
		itensDeixadosHelper.setBean(this.getBean());
		return itensDeixadosHelper;
	}

	public void setItensDeixadosHelper(FichaVistoriaGenericMestreDetalheHelperImpl<Bean, FichaVistoria, ObjetoClienteAux> itensDeixadosHelper) {
		this.itensDeixadosHelper = itensDeixadosHelper;
	}

	public FichaVistoriaGenericMestreDetalheHelperImpl<Bean, FichaVistoria, StatusCheckListAux> getTipoAvariaHelper() {
		if (tipoAvariaHelper == null) {
			throw new ConfigurationException("O Helper de mestre detlahe não informado.");
		}
		tipoAvariaHelper.setBean(this.getBean());
		return tipoAvariaHelper;
	}

	public void setTipoAvariaHelper(FichaVistoriaGenericMestreDetalheHelperImpl<Bean, FichaVistoria, StatusCheckListAux> tipoAvariaHelper) {
		this.tipoAvariaHelper = tipoAvariaHelper;
	}

	public UploadedFile getImagem() {
		return imagem;
	}

	public void setImagem(UploadedFile imagem) {
		this.imagem = imagem;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public FichaVistoriaDialogoImpressaoBean<ImpressaoFichaVistoria> getImpressaoFichaVistoriaBean() {
		return impressaoFichaVistoriaBean;
	}

	public void setImpressaoFichaVistoriaBean(FichaVistoriaDialogoImpressaoBean<ImpressaoFichaVistoria> impressaoFichaVistoriaBean) {
		this.impressaoFichaVistoriaBean = impressaoFichaVistoriaBean;
	}

	public Boolean getSistemaVeiculos() {
		// True only when the configured order type is VEICULO; a null type yields false.
		TipoSistemaOrdemServico tipo = getoSConfService().getParametroOrdemServicoService().getTipoOrdemServico();
		return (tipo != null && tipo.equals(TipoSistemaOrdemServico.VEICULO));
	}

	@Override
	public void imprimirFicha() {
		try {
			// Save preparation must run first so a new upload reaches the pojo before validaModelo
			// checks that an image is present.
			processaParaGravacao();
			if (validaModelo()) {
				ImpressaoFichaVistoria filtro = new ImpressaoFichaVistoria();
				// The filter carries no order, only the template itself.
				filtro.setOs(null);
				filtro.setFichaVeiculo(getSistemaVeiculos());
				filtro.setFicha(this.getPojo());

				impressaoFichaVistoriaBean.setFormato("PDF");
				impressaoFichaVistoriaBean.setFiltro(filtro);
				impressaoFichaVistoriaBean.baixarZipado(false);

			} else {

				getMessageService().error("É necessário que todos os campos obrigatórios sejam informados para pré-visualizar a ficha de vistoria.");
			}

		} catch (Exception e) {
			// Any failure while preparing or printing is shown as a message instead of propagating
			// to the page.
			getMessageService().exception(e);
		}
	}

	private boolean validaModelo() {
		// The preview needs the pojo, non-empty description, declaration and observation, both
		// detail lists non-empty, and image bytes.
		if (this.getPojo() != null && !NullUtil.isEmpty(this.getPojo().getDescricao()) && !NullUtil.isEmpty(this.getPojo().getDeclaracao()) && !NullUtil.isEmpty(this.getPojo().getObservacao())
				&& !NullUtil.isEmpty(this.getPojo().getItensDeixados()) && !NullUtil.isEmpty(this.getPojo().getTiposAvarias()) && this.getPojo().getImagem() != null) {
			return true;
		}
		return false;
	}

	public OrdemServicoConfigurationService getoSConfService() {
		return oSConfService;
	}

	public void setoSConfService(OrdemServicoConfigurationService oSConfService) {
		this.oSConfService = oSConfService;
	}

}
