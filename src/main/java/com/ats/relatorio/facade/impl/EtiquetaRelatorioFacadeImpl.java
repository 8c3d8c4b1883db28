/*
 * Label layouts and their print. Layouts are kept as ModeloEtiqueta records (JSON of the Etiqueta)
 * per kind of label, and pictures as ImagemEtiqueta records named by their id. The print lays the
 * labels of the sheet out in rows and columns (sizes in millimetres), one label per object of the
 * filter's data, and draws each element of the layout at its position: a fixed text, a field of
 * the object (numbers with two decimals, dates as dd/MM/yyyy, or the instalment price when the
 * element has instalments), a barcode of the field, or a picture. Only PDF is produced.
 */
package com.ats.relatorio.facade.impl;

import com.ats.etiqueta.pojo.auxiliar.Atributo;
import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.pojo.auxiliar.EtiquetaItem;
import com.ats.etiqueta.pojo.auxiliar.Pagina;
import com.ats.etiqueta.pojo.enumeration.TipoAtributo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.JSONUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.EtiquetaRelatorioFacade;
import com.ats.relatorio.model.pojo.ImagemEtiqueta;
import com.ats.relatorio.model.pojo.ModeloEtiqueta;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.filtro.EtiquetaConsultaFilterImpl;
import com.ats.relatorio.util.ReportFileUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.io.IOUtils;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.Barcode39;
import com.lowagie.text.pdf.BarcodeEAN;
import com.lowagie.text.pdf.BarcodeInter25;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Fachada das etiquetas.
 * 
 * @param <T> Tipo dos dados impressos nas etiquetas.
 */
public class EtiquetaRelatorioFacadeImpl<T> extends AbstractRelatorioFacade<Relatorio, EtiquetaConsultaFilterImpl<T>> implements
		EtiquetaRelatorioFacade<EtiquetaConsultaFilterImpl<T>> {

	private static final long serialVersionUID = -3590785616045218036L;

	/** Pontos (1/72 de polegada) por milímetro */
	private static final float PONTOS_MM = 72f / 25.4f;

	/**
	 * Gives a comma as decimal separator and a dot for grouping, so 1234.5 prints as "1.234,50".
	 */
	private static final Locale PT_BR = new Locale("pt", "BR");

	/**
	 * Holds the saved layouts. It is reached only through its getter, which fails if no BO was
	 * set.
	 */
	private BO<ModeloEtiqueta> modeloEtiquetaBO;

	private BO<ImagemEtiqueta> imagemEtiquetaBO;

	@Override
	public List<ChaveValor<Long, String>> listaChaveValor(String tipoEtiqueta) {
		List<ChaveValor<Long, String>> lista = new ArrayList<ChaveValor<Long, String>>();
		ModeloEtiqueta exemplo = new ModeloEtiqueta();
		exemplo.setTipoEtiqueta(tipoEtiqueta);
		for (ModeloEtiqueta modelo : getModeloEtiquetaBO().buscaPorExemplo(exemplo)) {
			lista.add(new ChaveValorImpl<Long, String>(modelo.getId(), modelo.getDescricao()));
		}
		return lista;
	}

	@Override
	public Collection<Relatorio> listaRelatorios() {
		Relatorio relatorio = new Relatorio();
		relatorio.setNome("Etiquetas");
		relatorio.setNomeModelo("etiqueta");
		relatorio.setFormatosSuportados(new FormatoRelatorio[] { FormatoRelatorio.PDF });
		return Collections.singletonList(relatorio);
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		// The view name is ignored, so every screen gets the same single label report.
		return listaRelatorios();
	}

	@Override
	public Long salva(Long id, String tipoEtiqueta, Etiqueta etiqueta) {
		try {
			if (etiqueta == null) {
				throw new ValidationException("Etiqueta não informada.");
			}
			// A null id always creates a new record. An id with no stored record is rejected
			// rather than inserted.
			ModeloEtiqueta modelo = id == null ? new ModeloEtiqueta() : getModeloEtiquetaBO().buscaPeloId(id);
			if (modelo == null) {
				throw new ValidationException("Etiqueta não encontrada.");
			}
			modelo.setTipoEtiqueta(tipoEtiqueta);
			modelo.setDescricao(etiqueta.getDescricao());
			modelo.setJson(JSONUtil.toJSON(etiqueta));
			// The id of the record found or created decides between insert and update. The method
			// returns the record's id after the write.
			if (modelo.getId() == null) {
				getModeloEtiquetaBO().inclui(modelo);
			}
			else {
				getModeloEtiquetaBO().altera(modelo);
			}
			return modelo.getId();
		}
		catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public String carregaJson(Long id) {
		// A null id and an unknown id both return null here, while exclui turns the same cases
		// into a validation error.
		ModeloEtiqueta modelo = id == null ? null : getModeloEtiquetaBO().buscaPeloId(id);
		return modelo == null ? null : modelo.getJson();
	}

	@Override
	public void exclui(Long id) {
		try {
			ModeloEtiqueta modelo = id == null ? null : getModeloEtiquetaBO().buscaPeloId(id);
			if (modelo == null) {
				throw new ValidationException("Selecione a etiqueta a excluir.");
			}
			getModeloEtiquetaBO().exclui(modelo);
		}
		catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void incluiImagem(InputStream imagem) {
		try {
			// The whole stream is read into memory. It is then wrapped in a ByteArrayInputStream
			// because guessContentTypeFromStream needs mark support to peek at the leading bytes.
			byte[] bytes = IOUtils.toByteArray(imagem);
			String mime = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
			if (mime == null || !mime.startsWith("image/")) {
				throw new ValidationException("O arquivo enviado não é uma imagem.");
			}
			ImagemEtiqueta registro = new ImagemEtiqueta();
			registro.setBytes(bytes);
			registro.setMime(mime);
			getImagemEtiquetaBO().inclui(registro);
		}
		catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler a imagem.", e);
		}
		catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public List<String> imagensDisponiveis() {
		List<String> nomes = new ArrayList<String>();
		for (ImagemEtiqueta imagem : getImagemEtiquetaBO().buscaTodos()) {
			// Images are named only by their id as text, which matches imagem, since it looks up
			// only names made of digits.
			nomes.add(imagem.getId().toString());
		}
		return nomes;
	}

	@Override
	public void imprime(Relatorio rel, EtiquetaConsultaFilterImpl<T> filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {
		try {
			// A null format is accepted and treated as PDF.
			if (formato != null && formato != FormatoRelatorio.PDF) {
				throw new ValidationException("As etiquetas são impressas somente em PDF.");
			}
			Etiqueta etiqueta = filtro.getEtiqueta();
			// Only the label size is required. A missing page falls back to a default Pagina, and
			// missing margins or spacings count as zero.
			if (etiqueta == null || etiqueta.getLargura() == null || etiqueta.getAltura() == null) {
				throw new ValidationException("Informe a etiqueta e o seu tamanho.");
			}
			if (filtro.getDados() == null || filtro.getDados().isEmpty()) {
				throw new ValidationException("Não há dados para serem impressos.");
			}
			geraPdf(etiqueta, filtro.getDados(), out);
		}
		catch (Throwable e) {
			throw traduz(e);
		}
	}

	private void geraPdf(Etiqueta etiqueta, List<T> dados, OutputStream out) throws DocumentException, IOException {
		Pagina pagina = etiqueta.getPagina() == null ? new Pagina() : etiqueta.getPagina();
		// The page sizes are derived in points. With 2 columns of 50 mm labels, 2 mm spacing and 5
		// mm side margins and no page width, the width is 2*50+2+5+5 = 112 mm. With no page
		// height, the page holds exactly one row.
		float larguraEtiqueta = pt(etiqueta.getLargura());
		float alturaEtiqueta = pt(etiqueta.getAltura());
		float espacoH = pt(pagina.getEspacamentoHorizontal());
		int colunas = pagina.getColunas() == null || pagina.getColunas() < 1 ? 1 : pagina.getColunas();
		float larguraPagina = pagina.getLargura() == null ? colunas * larguraEtiqueta + (colunas - 1) * espacoH + pt(pagina.getMargemEsquerda())
				+ pt(pagina.getMargemDireita())
				: pt(pagina.getLargura());
		float alturaPagina = pagina.getAltura() == null ? alturaEtiqueta + pt(pagina.getMargemSuperior()) + pt(pagina.getMargemInferior())
				: pt(pagina.getAltura());
		float espacoV = pt(pagina.getEspacamentoVertical());
		// Adding one vertical spacing lets the last row need no gap below it. For a 297 mm page
		// with 10 mm margins, 30 mm labels and 3 mm spacing, (297-20+3)/33 = 8.48 gives 8 rows.
		// Math.max keeps at least one row when a label is taller than the page.
		int linhas = Math.max(1,
				(int) Math.floor((alturaPagina - pt(pagina.getMargemSuperior()) - pt(pagina.getMargemInferior()) + espacoV) / (alturaEtiqueta + espacoV)));

		Document documento = new Document(new Rectangle(larguraPagina, alturaPagina), 0, 0, 0, 0);
		PdfWriter writer = PdfWriter.getInstance(documento, out);
		// Keeps the caller's stream open after documento.close(). The zip wrapper and any response
		// stream still need it afterwards.
		writer.setCloseStream(false);
		documento.open();
		PdfContentByte cb = writer.getDirectContent();
		// Caches images for this print only, keyed by name.
		Map<String, Image> imagens = new HashMap<String, Image>();
		int porPagina = colunas * linhas;
		for (int i = 0; i < dados.size(); i++) {
			// The object's slot on the current page. With 2 columns and 8 rows there are 16 slots,
			// so object 16 gets slot 0 and starts page two.
			int posicao = i % porPagina;
			if (i > 0 && posicao == 0) {
				documento.newPage();
			}
			// The column is posicao % colunas and the row is posicao / colunas. Slot 5 with 2
			// columns is column 1, row 2. PDF's origin is at the bottom left, so topo is measured
			// down from the page height.
			float esquerda = pt(pagina.getMargemEsquerda()) + (posicao % colunas) * (larguraEtiqueta + espacoH);
			float topo = alturaPagina - pt(pagina.getMargemSuperior()) - (posicao / colunas) * (alturaEtiqueta + espacoV);
			if (etiqueta.getItens() != null) {
				for (EtiquetaItem item : etiqueta.getItens()) {
					// Item X and Y are millimetres from the label's top-left corner, with Y
					// growing downward, so Y is subtracted from topo.
					desenha(cb, item, dados.get(i), esquerda + pt(item.getX()), topo - pt(item.getY()), imagens);
				}
			}
		}
		documento.close();
	}

	private void desenha(PdfContentByte cb, EtiquetaItem item, Object dado, float esquerda, float topo, Map<String, Image> imagens)
			throws DocumentException, IOException {
		Atributo atributo = item.getAtributo();
		// Items without an attribute or a type are skipped and draw nothing.
		if (atributo == null || atributo.getTipo() == null) {
			return;
		}
		float largura = pt(item.getLargura());
		float altura = pt(item.getAltura());
		if (atributo.getTipo() == TipoAtributo.BARCODE) {
			Object valor = valor(dado, atributo.getCampoUtilizado());
			// The fixed text is used whenever the field gives null, which includes the case where
			// no field is set. An empty code draws nothing.
			String codigo = valor == null ? atributo.getTexto() : valor.toString();
			if (codigo != null && !codigo.isEmpty()) {
				posiciona(cb, barcode(cb, atributo, codigo), esquerda, topo, largura, altura);
			}
		}
		else if (atributo.getTipo() == TipoAtributo.IMAGEM) {
			Image imagem = imagem(atributo.getImagem(), imagens);
			if (imagem != null) {
				posiciona(cb, imagem, esquerda, topo, largura, altura);
			}
		}
		else {
			// TEXTO prints the fixed text. Every other type prints the formatted field. The font
			// defaults to 8 pt with leading of 1.15 times the size, and go() writes only what fits
			// in the item's box.
			String texto = atributo.getTipo() == TipoAtributo.TEXTO ? atributo.getTexto() : textoCampo(atributo, valor(dado, atributo.getCampoUtilizado()));
			float tamanho = item.getTamanhoFonte() == null ? 8f : item.getTamanhoFonte();
			Font fonte = new Font(Font.HELVETICA, tamanho, Boolean.TRUE.equals(item.getNegrito()) ? Font.BOLD : Font.NORMAL);
			ColumnText coluna = new ColumnText(cb);
			coluna.setSimpleColumn(new Phrase(texto == null ? "" : texto, fonte), esquerda, topo - altura, esquerda + largura, topo,
					tamanho * 1.15f, alinhamento(item.getAlinhamento()));
			coluna.go();
		}
	}

	private void posiciona(PdfContentByte cb, Image imagem, float esquerda, float topo, float largura, float altura) throws DocumentException {
		// scaleToFit keeps the aspect ratio. The position is the bottom-left corner, so
		// subtracting the scaled height aligns the image's top with the item's top.
		imagem.scaleToFit(largura, altura);
		imagem.setAbsolutePosition(esquerda, topo - imagem.getScaledHeight());
		cb.addImage(imagem);
	}

	private Image barcode(PdfContentByte cb, Atributo atributo, String codigo) {
		Barcode barcode;
		// A null type, or one not listed in the cases, produces Code 128.
		switch (atributo.getBarcode() == null ? com.ats.etiqueta.pojo.enumeration.Barcode.CODE128 : atributo.getBarcode()) {
		case CODE39:
			barcode = new Barcode39();
			break;
		case EAN13:
			barcode = new BarcodeEAN();
			barcode.setCodeType(Barcode.EAN13);
			break;
		case EAN8:
			barcode = new BarcodeEAN();
			barcode.setCodeType(Barcode.EAN8);
			break;
		case INT2OF5:
			barcode = new BarcodeInter25();
			break;
		default:
			barcode = new Barcode128();
			break;
		}
		barcode.setCode(codigo);
		try {
			return barcode.createImageWithBarcode(cb, null, null);
		}
		catch (RuntimeException e) {
			// Codes that break the chosen type's rules make the library throw at this point. That
			// failure reaches the user as a validation message.
			throw new ValidationException("Código \"" + codigo + "\" inválido para o código de barras " + atributo.getBarcode() + ".", e);
		}
	}

	private Image imagem(String nome, Map<String, Image> imagens) throws DocumentException, IOException {
		if (nome == null || nome.isEmpty()) {
			return null;
		}
		// Names with no record or no bytes are cached as null, so a missing image is queried once
		// per print, not once per label.
		if (!imagens.containsKey(nome)) {
			ImagemEtiqueta registro = nome.matches("\\d+") ? getImagemEtiquetaBO().buscaPeloId(Long.valueOf(nome)) : null;
			imagens.put(nome, registro == null || registro.getBytes() == null ? null : Image.getInstance(registro.getBytes()));
		}
		Image imagem = imagens.get(nome);
		// Returns a copy of the cached image, so the scaling and position set for one label do not
		// carry over to the next.
		return imagem == null ? null : Image.getInstance(imagem);
	}

	/**
	 * Texto de um campo: valor formatado, taxa de juros ou preço parcelado.
	 */
	private String textoCampo(Atributo atributo, Object valor) {
		DecimalFormat moeda = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(PT_BR));
		// The attribute named taxaJuros prints its own rate and ignores the field value: 1.99
		// gives "1,99% a.m.".
		if ("taxaJuros".equals(atributo.getNome()) && atributo.getTaxaJuros() != null) {
			return moeda.format(atributo.getTaxaJuros()) + "% a.m.";
		}
		if (valor instanceof Number && atributo.getParcelas() != null && atributo.getParcelas() > 0) {
			int parcelas = atributo.getParcelas();
			double total = ((Number) valor).doubleValue();
			double juros = atributo.getTaxaJuros() == null ? 0 : atributo.getTaxaJuros().doubleValue() / 100;
			// Parcela pela tabela Price: total * i / (1 - (1 + i)^-n), ou total / n sem juros.
			double parcela = juros == 0 ? total / parcelas : total * juros / (1 - Math.pow(1 + juros, -parcelas));
			return parcelas + "x R$ " + moeda.format(parcela);
		}
		// Integer and Long values are not matched here and fall through to toString, so they print
		// without decimals.
		if (valor instanceof BigDecimal || valor instanceof Double || valor instanceof Float) {
			return moeda.format(valor);
		}
		if (valor instanceof Date) {
			return new SimpleDateFormat("dd/MM/yyyy").format((Date) valor);
		}
		return valor == null ? "" : valor.toString();
	}

	private Object valor(Object dado, String campo) {
		// A dotted path such as "produto.preco" is read one property at a time. A null value part
		// way along gives null, while a property that does not exist raises a validation error.
		if (dado == null || campo == null || campo.isEmpty()) {
			return null;
		}
		Object valor = dado;
		for (String propriedade : campo.split("\\.")) {
			if (valor == null) {
				return null;
			}
			try {
				valor = PropertyUtils.getProperty(valor, propriedade);
			}
			catch (Exception e) {
				throw new ValidationException("Campo \"" + campo + "\" não encontrado nos dados da etiqueta.", e);
			}
		}
		return valor;
	}

	private static int alinhamento(String alinhamento) {
		// Matching ignores case and surrounding spaces. Values starting with "cent" center,
		// "right" or "dir" align right, and anything else, null included, aligns left.
		String valor = alinhamento == null ? "" : alinhamento.trim().toLowerCase();
		if (valor.startsWith("cent")) {
			return Element.ALIGN_CENTER;
		}
		if (valor.startsWith("right") || valor.startsWith("dir")) {
			return Element.ALIGN_RIGHT;
		}
		return Element.ALIGN_LEFT;
	}

	private static float pt(BigDecimal milimetros) {
		// For example, 50 mm gives 141.73 points. Null gives 0, which is why absent margins and
		// spacings drop out of the layout sums.
		return milimetros == null ? 0f : milimetros.floatValue() * PONTOS_MM;
	}

	@Override
	public String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio) {
		// Always returns the PDF MIME type, whatever format is asked for.
		return ReportFileUtil.getMime(FormatoRelatorio.PDF);
	}

	@Override
	public String getFormatoRelatorio(String formato, Relatorio relatorio) {
		// Gives back the constant's name. An unknown name throws IllegalArgumentException from
		// valueOf.
		return FormatoRelatorio.valueOf(formato).toString();
	}

	public BO<ModeloEtiqueta> getModeloEtiquetaBO() {
		// Setter injection is expected, so a missing BO fails at first use with a configuration
		// error rather than a NullPointerException.
		if (modeloEtiquetaBO == null) {
			throw new ConfigurationException("BO de modelos de etiqueta não informado.");
		}
		return modeloEtiquetaBO;
	}

	public void setModeloEtiquetaBO(BO<ModeloEtiqueta> modeloEtiquetaBO) {
		this.modeloEtiquetaBO = modeloEtiquetaBO;
	}

	public BO<ImagemEtiqueta> getImagemEtiquetaBO() {
		if (imagemEtiquetaBO == null) {
			throw new ConfigurationException("BO de imagens de etiqueta não informado.");
		}
		return imagemEtiquetaBO;
	}

	public void setImagemEtiquetaBO(BO<ImagemEtiqueta> imagemEtiquetaBO) {
		this.imagemEtiquetaBO = imagemEtiquetaBO;
	}

}
