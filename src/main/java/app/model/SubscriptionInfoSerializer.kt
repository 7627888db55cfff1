/*
 * Converts SubscriptionInfo to and from a serialized form with eighteen elements, indexed 0 to 17
 * in the order they are registered in the descriptor. tier and tierLabel are always written and
 * read as plain strings. Every other element is written only when compositeOutput.n(serialDesc) is
 * true or its value is not the skip case, which is null for objects and false for booleans.
 * Decoding fills locals that start at those same null or false values and records each element it
 * sees as a bit in a mask. It then hands the mask and all eighteen values to a SubscriptionInfo
 * constructor.
 */
package app.model

object SubscriptionInfoSerializer : kotlinx.serialization.internal.GeneratedSerializer<SubscriptionInfo> {
    /**
     * Indices come from registration order: tier is 0, prices 10 and teamSeat 17, and the masks
     * 0x1 to 0x20000 in c follow the same numbering. Only the first two entries pass false as the
     * second argument to k.
     */
    private val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.elvaria.shared.model.SubscriptionInfo", this, 18).also { descriptor ->
        descriptor.k("tier", false)
        descriptor.k("tierLabel", false)
        descriptor.k("expireAt", true)
        descriptor.k("isActive", true)
        descriptor.k("trialClaimedAt", true)
        descriptor.k("trialExpiresAt", true)
        descriptor.k("isTrialActive", true)
        descriptor.k("canClaimTrial", true)
        descriptor.k("isFirstTime", true)
        descriptor.k("registeredAt", true)
        descriptor.k("prices", true)
        descriptor.k("features", true)
        descriptor.k("quota", true)
        descriptor.k("wechatShareRemaining", true)
        descriptor.k("promoTrial", true)
        descriptor.k("membershipSource", true)
        descriptor.k("isPoolOwner", true)
        descriptor.k("teamSeat", true)
    }

    /**
     * Some properties are copied into locals and the rest are read straight from value; either
     * way, the writes below go in index order 0 to 17.
     */
    override fun a(encoder: kotlinx.serialization.encoding.Encoder, value: SubscriptionInfo) {
        val serialDesc = descriptor
        val compositeOutput: kotlinx.serialization.encoding.CompositeEncoder = encoder.c(serialDesc)
        val prices = value.prices
        val membershipSource = value.membershipSource
        val teamSeat = value.teamSeat
        val tier = value.tier
        val isActive = value.isActive
        val expireAt = value.expireAt
        // tier and tierLabel are written with no check, so even an empty string goes into the
        // output.
        compositeOutput.v(serialDesc, 0, tier)
        compositeOutput.v(serialDesc, 1, value.tierLabel)
        if (compositeOutput.n(serialDesc) || expireAt != null) {
            compositeOutput.o(serialDesc, 2, kotlinx.serialization.internal.StringSerializer, expireAt)
        }
        // Booleans are left out when false. Example: isActive = false and isTrialActive = true
        // writes element 6, and writes element 3 only when compositeOutput.n(serialDesc) is true;
        // decoding then leaves isActive at its starting false.
        if (compositeOutput.n(serialDesc) || isActive) {
            compositeOutput.x(serialDesc, 3, isActive)
        }
        if (compositeOutput.n(serialDesc) || value.trialClaimedAt != null) {
            compositeOutput.o(serialDesc, 4, kotlinx.serialization.internal.StringSerializer, value.trialClaimedAt)
        }
        if (compositeOutput.n(serialDesc) || value.trialExpiresAt != null) {
            compositeOutput.o(serialDesc, 5, kotlinx.serialization.internal.StringSerializer, value.trialExpiresAt)
        }
        if (compositeOutput.n(serialDesc) || value.isTrialActive) {
            compositeOutput.x(serialDesc, 6, value.isTrialActive)
        }
        if (compositeOutput.n(serialDesc) || value.canClaimTrial) {
            compositeOutput.x(serialDesc, 7, value.canClaimTrial)
        }
        if (compositeOutput.n(serialDesc) || value.isFirstTime) {
            compositeOutput.x(serialDesc, 8, value.isFirstTime)
        }
        if (compositeOutput.n(serialDesc) || value.registeredAt != null) {
            compositeOutput.o(serialDesc, 9, kotlinx.serialization.internal.StringSerializer, value.registeredAt)
        }
        // prices, features, quota, promoTrial and teamSeat each go through their own serializer,
        // and a null value is left out under the same n check as the nullable strings.
        if (compositeOutput.n(serialDesc) || prices != null) {
            compositeOutput.o(serialDesc, 10, PriceSerializer, prices)
        }
        if (compositeOutput.n(serialDesc) || value.features != null) {
            compositeOutput.o(serialDesc, 11, FeatureSerializer, value.features)
        }
        if (compositeOutput.n(serialDesc) || value.quota != null) {
            compositeOutput.o(serialDesc, 12, QuotaSerializer, value.quota)
        }
        if (compositeOutput.n(serialDesc) || value.wechatShareRemaining != null) {
            // Element 13 is the only Int element; it goes through IntSerializer and is left out
            // when null.
            compositeOutput.o(serialDesc, 13, kotlinx.serialization.internal.IntSerializer, value.wechatShareRemaining)
        }
        if (compositeOutput.n(serialDesc) || value.promoTrial != null) {
            compositeOutput.o(serialDesc, 14, PromoTrialSerializer, value.promoTrial)
        }
        if (compositeOutput.n(serialDesc) || membershipSource != null) {
            compositeOutput.o(serialDesc, 15, kotlinx.serialization.internal.StringSerializer, membershipSource)
        }
        if (compositeOutput.n(serialDesc) || value.isPoolOwner) {
            compositeOutput.x(serialDesc, 16, value.isPoolOwner)
        }
        if (compositeOutput.n(serialDesc) || teamSeat != null) {
            compositeOutput.o(serialDesc, 17, TeamSeatSerializer, teamSeat)
        }
        compositeOutput.a(serialDesc)
    }

    override fun b(): Array<kotlinx.serialization.KSerializer<*>> {
        return kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
    }

    /**
     * Each loop turn asks compositeInput.j for the next index. -1 ends the loop, 0 to 17 decode
     * into the matching local and set that element's mask bit, and anything else throws the result
     * of fe.s_2. Elements may arrive in any order because each branch is keyed by index.
     */
    override fun c(decoder: kotlinx.serialization.encoding.Decoder): SubscriptionInfo {
        val serialDesc = descriptor
        val compositeInput: kotlinx.serialization.encoding.CompositeDecoder = decoder.c(serialDesc)
        // Bit n of the mask records that element n was present in the input.
        var bitMask0 = 0
        var tier: String? = null
        var tierLabel: String? = null
        var expireAt: String? = null
        var isActive = false
        var trialClaimedAt: String? = null
        var trialExpiresAt: String? = null
        var isTrialActive = false
        var canClaimTrial = false
        var isFirstTime = false
        var registeredAt: String? = null
        var prices: Price? = null
        var features: Feature? = null
        var quota: Quota? = null
        var wechatShareRemaining: Int? = null
        var promoTrial: PromoTrial? = null
        var membershipSource: String? = null
        var isPoolOwner = false
        var teamSeat: TeamSeat? = null
        var decodeThisElementIndex: Int
        var running = true

        while (running) {
            decodeThisElementIndex = compositeInput.j(serialDesc)
            when (decodeThisElementIndex) {
                -1 -> {
                    running = false
                }
                0 -> {
                    // tier is read with y rather than r, matching the unconditional write in a; if
                    // the input lacks it, tier is still null when passed to the constructor.
                    tier = compositeInput.y(serialDesc, 0)
                    bitMask0 = bitMask0 or 0x1
                }
                1 -> {
                    tierLabel = compositeInput.y(serialDesc, 1)
                    bitMask0 = bitMask0 or 0x2
                }
                2 -> {
                    expireAt = compositeInput.r(serialDesc, 2, kotlinx.serialization.internal.StringSerializer, expireAt) as String?
                    bitMask0 = bitMask0 or 0x4
                }
                3 -> {
                    // Boolean elements are read with k and start at false, the same value a leaves
                    // out, so an omitted flag decodes back to false.
                    isActive = compositeInput.k(serialDesc, 3)
                    bitMask0 = bitMask0 or 0x8
                }
                4 -> {
                    trialClaimedAt = compositeInput.r(serialDesc, 4, kotlinx.serialization.internal.StringSerializer, trialClaimedAt) as String?
                    bitMask0 = bitMask0 or 0x10
                }
                5 -> {
                    trialExpiresAt = compositeInput.r(serialDesc, 5, kotlinx.serialization.internal.StringSerializer, trialExpiresAt) as String?
                    bitMask0 = bitMask0 or 0x20
                }
                6 -> {
                    isTrialActive = compositeInput.k(serialDesc, 6)
                    bitMask0 = bitMask0 or 0x40
                }
                7 -> {
                    canClaimTrial = compositeInput.k(serialDesc, 7)
                    bitMask0 = bitMask0 or 0x80
                }
                8 -> {
                    isFirstTime = compositeInput.k(serialDesc, 8)
                    bitMask0 = bitMask0 or 0x100
                }
                9 -> {
                    registeredAt = compositeInput.r(serialDesc, 9, kotlinx.serialization.internal.StringSerializer, registeredAt) as String?
                    bitMask0 = bitMask0 or 0x200
                }
                10 -> {
                    // Nullable elements pass the local's current value to r as the fourth
                    // argument, together with the element's own serializer.
                    prices = compositeInput.r(serialDesc, 10, PriceSerializer, prices) as Price?
                    bitMask0 = bitMask0 or 0x400
                }
                11 -> {
                    features = compositeInput.r(serialDesc, 11, FeatureSerializer, features) as Feature?
                    bitMask0 = bitMask0 or 0x800
                }
                12 -> {
                    quota = compositeInput.r(serialDesc, 12, QuotaSerializer, quota) as Quota?
                    bitMask0 = bitMask0 or 0x1000
                }
                13 -> {
                    wechatShareRemaining = compositeInput.r(serialDesc, 13, kotlinx.serialization.internal.IntSerializer, wechatShareRemaining) as Int?
                    bitMask0 = bitMask0 or 0x2000
                }
                14 -> {
                    promoTrial = compositeInput.r(serialDesc, 14, PromoTrialSerializer, promoTrial) as PromoTrial?
                    bitMask0 = bitMask0 or 0x4000
                }
                15 -> {
                    membershipSource = compositeInput.r(serialDesc, 15, kotlinx.serialization.internal.StringSerializer, membershipSource) as String?
                    bitMask0 = bitMask0 or 0x8000
                }
                16 -> {
                    isPoolOwner = compositeInput.k(serialDesc, 16)
                    bitMask0 = bitMask0 or 0x10000
                }
                17 -> {
                    teamSeat = compositeInput.r(serialDesc, 17, TeamSeatSerializer, teamSeat) as TeamSeat?
                    bitMask0 = bitMask0 or 0x20000
                }
                else -> {
                    throw fe.s_2(decodeThisElementIndex)
                }
            }
        }
        compositeInput.a(serialDesc)
        // The mask goes first. Example: input holding only tier, tierLabel and isPoolOwner gives
        // 0x1 or 0x2 or 0x10000 = 0x10003, and the other fifteen values stay at null or false.
        return SubscriptionInfo(
            bitMask0,
            tier,
            tierLabel,
            expireAt,
            isActive,
            trialClaimedAt,
            trialExpiresAt,
            isTrialActive,
            canClaimTrial,
            isFirstTime,
            registeredAt,
            prices,
            features,
            quota,
            wechatShareRemaining,
            promoTrial,
            membershipSource,
            isPoolOwner,
            teamSeat,
        )
    }

    /**
     * Entry n pairs with element n. tier and tierLabel use kotlinx.serialization.internal.StringSerializer directly, matching their
     * unconditional v writes. The other nullable elements use the m3.c_2.a0 form.
     */
    override fun d(): Array<kotlinx.serialization.KSerializer<*>> {
        // One wrapped string serializer instance is shared by the five nullable string slots 2, 4,
        // 5, 9 and 15. The five boolean slots 3, 6, 7, 8 and 16 all reuse de.f_2 unwrapped.
        val stringSerializer = m3.c_2.a0(kotlinx.serialization.internal.StringSerializer)
        val booleanSerializer = de.f_2
        val intSerializer = m3.c_2.a0(kotlinx.serialization.internal.IntSerializer)
        val priceSerializer = m3.c_2.a0(PriceSerializer)
        val featureSerializer = m3.c_2.a0(FeatureSerializer)
        val quotaSerializer = m3.c_2.a0(QuotaSerializer)
        val promoTrialSerializer = m3.c_2.a0(PromoTrialSerializer)
        val teamSeatSerializer = m3.c_2.a0(TeamSeatSerializer)
        return arrayOf<kotlinx.serialization.KSerializer<*>>(
            kotlinx.serialization.internal.StringSerializer,
            kotlinx.serialization.internal.StringSerializer,
            stringSerializer,
            booleanSerializer,
            stringSerializer,
            stringSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            stringSerializer,
            priceSerializer,
            featureSerializer,
            quotaSerializer,
            intSerializer,
            promoTrialSerializer,
            stringSerializer,
            booleanSerializer,
            teamSeatSerializer,
        )
    }

    /**
     * Returns the same descriptor instance that a and c pass to every encoder and decoder call.
     */
    override fun e(): kotlinx.serialization.descriptors.SerialDescriptor {
        return descriptor
    }
}
