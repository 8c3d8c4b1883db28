/*
 * Reads the text file of a data collector into inventory lines. Each line from the given one
 * on holds a reference and, after the separator, the quantity counted (1 when absent); the
 * quantities of a reference are summed. A reference is looked up as a grade reference, then as an
 * item code or reference, then as a product part key. References found nowhere, matching several
 * items, or matching both an item and a part are listed apart and can be downloaded as text.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.ParteProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.ParteProdutoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosInventarioArquivoProcessado;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

public class ProcessaArquivoDigitacaoInventarioServiceImpl implements Serializable {

	private static final long serialVersionUID = 489386448075504215L;

	private static final Logger logger = Logger.getLogger(ProcessaArquivoDigitacaoInventarioServiceImpl.class);

	/**
	 * Encoding used both to read the collector file and to write the text file of references.
	 */
	private static final String CHARSET = "ISO-8859-1";

	private ItemBO<Item> itemBO;

	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

	private ParteProdutoBO<ParteProduto> parteProdutoBO;

	public DadosInventarioArquivoProcessado processaArquivoColetor(UploadedFile arquivo, String separador, Integer linha) {
		Map<String, BigDecimal> quantidades = leArquivo(arquivo, separador, linha == null ? 1 : linha);
		DadosInventarioArquivoProcessado dados = new DadosInventarioArquivoProcessado();
		// All five lists are created empty before processing, so callers get empty lists, not
		// null, for groups with no references.
		dados.setItensInventario(new ArrayList<ItemInventario>());
		dados.setPartesProduto(new ArrayList<ParteProdutoInventario>());
		dados.setReferenciasInexistentes(new ArrayList<String>());
		dados.setReferenciasConflistantes(new ArrayList<String>());
		dados.setReferenciasChavesConflitantes(new ArrayList<String>());
		// References are processed in the order of their first appearance in the file, each once
		// with its summed quantity.
		for (Map.Entry<String, BigDecimal> entrada : quantidades.entrySet()) {
			processaReferencia(dados, entrada.getKey(), entrada.getValue());
		}
		return dados;
	}

	private void processaReferencia(DadosInventarioArquivoProcessado dados, String referencia, BigDecimal quantidade) {
		// The grade lookup comes first: when its grade has a product, the item lookup below is
		// skipped and that grade is kept on the inventory line.
		RelacionamentoGrade grade = getRelacionamentoGradeBO().buscaPorReferencia(referencia);
		Item item = grade != null ? grade.getProduto() : null;
		if (item == null) {
			// Lookup by item code or reference. Several rows with the same code count as one item;
			// only distinct codes make a conflict. Example: rows with codes 10 and 10 give one
			// item, while codes 10 and 11 put the reference in the conflict list.
			List<RetornoLookupReferencia> encontrados = NullUtil.listNotNull(getItemBO().listaCodigoReferencia(referencia));
			Set<String> codigos = new LinkedHashSet<String>();
			for (RetornoLookupReferencia encontrado : encontrados) {
				codigos.add(encontrado.getCodigo());
			}
			if (codigos.size() > 1) {
				dados.getReferenciasConflistantes().add(referencia);
				return;
			}
			if (codigos.size() == 1) {
				// The single code found is then loaded as a full item.
				item = getItemBO().buscaPeloCodigo(codigos.iterator().next());
			}
		}
		// The part lookup runs even when an item was found, so that a reference matching both is
		// detected.
		ParteProduto parte = getParteProdutoBO().buscaParteProduto(referencia);
		// When both matched, the reference goes to the conflict list and neither an item line nor
		// a part line is made.
		if (item != null && parte != null) {
			dados.getReferenciasChavesConflitantes().add(referencia);
			return;
		}
		if (item != null) {
			ItemInventario itemInventario = new ItemInventario();
			itemInventario.setItem(item);
			// The grade is kept as the grade lookup returned it, and is null when that lookup
			// found nothing.
			itemInventario.setRelacionamentoGrade(grade);
			itemInventario.setUnidade(item.getUnidade() == null ? null : item.getUnidade().getUnidade());
			itemInventario.setQuantidade(quantidade);
			dados.getItensInventario().add(itemInventario);
		} else if (parte != null) {
			ParteProdutoInventario parteInventario = new ParteProdutoInventario();
			parteInventario.setParteProduto(parte);
			parteInventario.setQuantidade(quantidade);
			dados.getPartesProduto().add(parteInventario);
		} else {
			dados.getReferenciasInexistentes().add(referencia);
		}
	}

	/**
	 * The summed quantity of each reference of the file, in the order of the file.
	 */
	private Map<String, BigDecimal> leArquivo(UploadedFile arquivo, String separador, int primeiraLinha) {
		Map<String, BigDecimal> quantidades = new LinkedHashMap<String, BigDecimal>();
		// Checked before the file is opened, so a missing file is reported as a validation
		// message.
		if (arquivo == null) {
			throw new ValidationException("Informe o arquivo do coletor.");
		}
		// The separator is quoted so it is matched literally, e.g. "|" or "." are not read as
		// regex symbols; a null separator means ";".
		String regex = Pattern.quote(separador == null ? ";" : separador);
		BufferedReader leitor = null;
		try {
			leitor = new BufferedReader(new InputStreamReader(arquivo.getInputStream(), CHARSET));
			String texto;
			int numero = 0;
			while ((texto = leitor.readLine()) != null) {
				numero++;
				// Lines before the first line and blank lines are skipped but still counted, so
				// numero in the error message matches the line of the file.
				if (numero < primeiraLinha || StringUtils.isBlank(texto)) {
					continue;
				}
				// With limit -1 trailing empty fields are kept; a line "ABC;" gives an empty
				// second field, and so quantity 1. Any fields after the second are ignored.
				String[] partes = texto.split(regex, -1);
				String referencia = partes[0].trim();
				if (referencia.length() == 0) {
					continue;
				}
				BigDecimal quantidade = BigDecimal.ONE;
				if (partes.length > 1 && !StringUtils.isBlank(partes[1])) {
					try {
						// A comma decimal separator is accepted, so "2,5" reads as 2.5; "1.234,5"
						// becomes "1.234.5" and is refused with the line number.
						quantidade = new BigDecimal(partes[1].trim().replace(',', '.'));
					} catch (NumberFormatException e) {
						throw new ValidationException("Quantidade inválida na linha " + numero + " do arquivo: " + partes[1].trim());
					}
				}
				BigDecimal anterior = quantidades.get(referencia);
				// Quantities of a repeated reference are added up: lines "A;2" and "A;3,5" give
				// A=5.5.
				quantidades.put(referencia, anterior == null ? quantidade : anterior.add(quantidade));
			}
		} catch (IOException e) {
			// Read errors become ValidationException; the reader is closed in finally either way,
			// and a failure to close it is only logged.
			throw new ValidationException("Erro na leitura do arquivo do coletor.", e);
		} finally {
			if (leitor != null) {
				try {
					leitor.close();
				} catch (IOException e) {
					logger.warn("Erro ao fechar o arquivo do coletor.", e);
				}
			}
		}
		return quantidades;
	}

	/**
	 * Sends to the browser a text file with the references not found, those matching several items
	 * and those matching both an item and a part.
	 */
	public void imprimeReferenciasNaoEncontradas(DadosInventarioArquivoProcessado dados) {
		// Null data sends nothing.
		if (dados == null) {
			return;
		}
		StringBuilder texto = new StringBuilder();
		// Empty groups are left out, so when every reference was found the file has no content.
		secao(texto, "Referências não encontradas", dados.getReferenciasInexistentes());
		secao(texto, "Referências de mais de um item", dados.getReferenciasConflistantes());
		secao(texto, "Referências de item e de parte de produto", dados.getReferenciasChavesConflitantes());
		FacesContext context = FacesContext.getCurrentInstance();
		// Writes straight to the servlet response of the current JSF request, so this works only
		// inside a Faces request.
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
		try {
			response.setContentType("text/plain; charset=" + CHARSET);
			response.setHeader("Content-disposition", "attachment; filename=referencias_nao_encontradas.txt");
			OutputStream out = response.getOutputStream();
			out.write(texto.toString().getBytes(CHARSET));
			out.close();
			// responseComplete tells JSF the response has already been written, so the page is not
			// rendered on top of the file; it must come after the bytes are written.
			context.responseComplete();
		} catch (IOException e) {
			throw new RuntimeException("Erro ao gerar o arquivo de referências não encontradas.", e);
		}
	}

	private static void secao(StringBuilder texto, String titulo, List<String> referencias) {
		if (NullUtil.isEmpty(referencias)) {
			return;
		}
		// Lines end in CRLF; each group is its title, then one reference per line, then a blank
		// line.
		texto.append(titulo).append("\r\n");
		for (String referencia : referencias) {
			texto.append(referencia).append("\r\n");
		}
		texto.append("\r\n");
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("ItemBO não configurado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("RelacionamentoGradeBO não configurado.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public ParteProdutoBO<ParteProduto> getParteProdutoBO() {
		if (parteProdutoBO == null) {
			throw new ConfigurationException("ParteProdutoBO não configurado.");
		}
		return parteProdutoBO;
	}

	public void setParteProdutoBO(ParteProdutoBO<ParteProduto> parteProdutoBO) {
		this.parteProdutoBO = parteProdutoBO;
	}

}
