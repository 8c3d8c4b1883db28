select
	clf.codigoNcm as codigoNcm,
	doc.numero as numeroNota,
	doc.serie as serieNota,
	frn.codigo as codigoFornecedor,
	frn.nome as nomeFornecedor,
	itn.icm.aliquota as aliquotaIcmsEntrada,
	sum(itn.totalItem) as valorProduto,
	sum(itn.ipi.valor) as valorIPI,
	sum(itn.rateio.freteRateado) as valorFrete,
	sum(itn.icm.valor) as valorCreditoICMS,
	max(icg.mva) as percMVA,
	max(icg.aliquota) as aliquotaIcmsSaida,
	max(icg.aliquotaFcpST) as aliquotaFemST
from DocumentoEntrada doc
	join doc.pessoa frn
	join frn.endereco enf
	join enf.cidade cif
	join cif.estado ufn
	join doc.filial fil
	join fil.endereco enl
	join enl.cidade cil
	join cil.estado ufl
	join doc.itens itn
	join itn.item itm
	join itm.classificacaoFiscal clf,
	Produto prd
	join prd.imposto imp
	join imp.valoresICMS icg
where prd.id = itm.id
	and icg.origem = ufn
	and icg.destino = ufl
